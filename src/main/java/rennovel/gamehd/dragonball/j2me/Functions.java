package rennovel.gamehd.dragonball.j2me;

import rennovel.gamehd.dragonball.DragonBall;

/**
 * <p>This is a global function used in this GamePlay</p>
 */
public class Functions {
    private static DragonBall dragonBall;

    /**
     * <p><b>Mã hóa số nguyên k</b></p>
     * <p>Input: </p>
     * - k: số nguyên cần mã hóa
     * <p>OutPut:</p>
     * - chuỗi abcd-code
     * <p>Hàm:</p>
     * - abcd-code là chuỗi đã đảo ngược(hàng đơn vị ở đầu, hàng trăm nghìn cuối cùng. VD: 123 thì code là 321)
     * <br>
     * sau đó đem cộng các thành phần lại rồi cộng vào bên cạnh phía sau abcd-code
     *
     * @param k input số nguyên kiểu int bất kỳ
     * @return một chuỗi kiểu String được mã hóa dạng abcd-code
     */
    public static String enCode(int k) {
        String temp = "";
        int tempCheckSum;

        // Example: 123 → "321" + checksum "06" → "32106" → "ZDCBAG". -123 gives "XDCBAG". The
        // digit sum of any int is at most 46, so the checksum is always two digits.
        int sign = 1;
        if (k < 0) {
            sign = -1;
            k = -k;
        }

        temp = String.valueOf(k);
        temp = swapNumber(temp);
        tempCheckSum = calCheckSum(k);

        if (tempCheckSum < 10) {
            temp += "0" + String.valueOf(tempCheckSum);
        } else {
            temp += String.valueOf(tempCheckSum);
        }
        temp = abcdCode(temp, sign);
        return temp;
    }

    /**
     * <p><b>Mã hóa chuỗi thành dạng chuỗi AibcDx</b></p>
     */
    private static String abcdCode(String string, int sign) {
        String str = "";
        char[] ch = new char[1];
        for (int i = 0; i < string.length(); i++) {
            ch[0] = (char) ((string.charAt(i) - '0')
                    % 10 + 'A');
            str += new String(ch);
        }
        if (sign == -1) {
            str = "X" + str;
        } else {
            str = "Z" + str;
        }
        return str;
    }

    private static String abcdDeCode(String str) {
        String k = "";
        int temp;
        // Any first letter other than 'Z' is read as negative.
        if (str.charAt(0) != 'Z') {
            k += "-";
        } else {
            k += "+";
        }
        for (int i = 1; i < str.length(); i++) {
            temp = str.charAt(i) - 'A';
            k += String.valueOf(temp);
        }
        return k;
    }

    /**
     * <p><b>Giải mã chuỗi thành số nguyên dạng int (là hàm ngược của enCode)</b></p>
     *
     * @param str chuỗi cần giải mã.
     * @return kiểu int
     */
    public static int deCode(String str) {
        int sign;
        String k;
        int checkSum;

        k = abcdDeCode(str);
        sign = 1;
        if (k.charAt(0) == '-') {
            sign = -1;
        }
        // After abcdDeCode the layout is sign, reversed digits, then two checksum digits. A digit
        // sum does not change under reversal, so the reversed digits are checked directly.
        checkSum = Integer.valueOf(k.substring(k.length() - 2,
                k.length()));

        if (checkSum == calCheckSum(Integer.valueOf(k.substring(
                1, k.length() - 2)))) {
            k = swapNumber(k.substring(1, k.length() - 2));
        } else {
            // dragonBall is set only by initFunction, which must have run first.
            dragonBall.closeApp();
        }

        return (Integer.valueOf(k) * sign);
    }

    private static String swapNumber(String k) {
        String temp = "";
        for (int i = k.length() - 1; i >= 0; i--) {
            temp += k.charAt(i);
        }
        return temp;
    }

    private static int calCheckSum(int k) {
        int temp = 0;
        while (k > 0) {
            temp += k % 10;
            k /= 10;
        }
        return temp;
    }

    //hàm init những biến ban đầu vào global function functions
    public static void initFunction(DragonBall dragonBall) {
        Functions.dragonBall = dragonBall;
    }

    /**
     * Example: "ab" → "de" + checksum 97+98 = 195 → "BJF", padded with 'A' to four letters:
     * "deABJF". A checksum of five or more digits makes substring throw. Empty input gives "AAAA".
     */
    public static String endCodeString(String str) {
        String str2 = "", abcstrCheckSum = "";
        int checksum = 0;
        char[] ch = new char[1];

        for (int i = 0; i < str.length(); i++) {
            str2 += (char) (str.charAt(i) + 3);
            checksum += str.charAt(i);
        }
        String strCheckSum = String.valueOf(checksum);
        for (int i = 0; i < strCheckSum.length(); i++) {
            ch[0] = (char) ((strCheckSum.charAt(i) - '0') % 10 + 'A');
            abcstrCheckSum += new String(ch);
        }
        String temp = "AAAAA";
        str2 += temp.substring(0, 4 - abcstrCheckSum.length()) +
                abcstrCheckSum;
        return str2;
    }

    public static String deCodeString(String str) {
        String str2 = "";
        int checksum = 0;

        // The last four characters carry the checksum; every earlier char is shifted back by 3.
        for (int i = 0; i < str.length() - 4; i++) {
            str2 += (char) (str.charAt(i) - 3);
            checksum += (char) (str.charAt(i) - 3);
        }
        if (checksum != checkSumStr(str)) {
            dragonBall.closeApp();
        }
        return str2;
    }

    private static int checkSumStr(String str) {
        int checksum = 0;
        for (int i = str.length() - 4; i < str.length(); i++) {
            checksum = checksum * 10 + str.charAt(i) - 'A';
        }
        return checksum;
    }

}

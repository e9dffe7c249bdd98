package rennovel.gamehd.dragonball.j2me;

import net.gate.android.game.action.sprite.j2me.Sprite;
import net.gate.android.game.core.graphics.Image;

/**
 * <p><b>GameDesign</b></p>
 * <p>Setup và debug cho GameCanvas. Load các thành phần hỗ trợ sử dụng cho
 * quá trình lập trình</p>
 */
public class GameDesign {
    // hình ảnh loading image
    static Sprite loading = null;
    // chiều dài, chiều rộng của ảnh cần vẽ
    int width, height;

    public GameDesign(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * <p>Hiển thị thông tin quá trình loading sử dụng trong quá trình khởi
     * động</p>
     * Load ảnh other/loading.png 7 frame
     *
     * @return Sprite của quá trình loading
     */
    public static Sprite getLoading() {
        // Built once and shared through the static field. The sheet holds 7 frames side by side,
        // each floor(width / 7) wide; any remainder columns are never shown.
        if (loading == null) {
            Image loadImg = Image.createImage("other/loading.png");
            loading = new Sprite(loadImg, loadImg.getWidth() / 7,
                    loadImg.getHeight());
            loading.setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 6});
        }
        return loading;
    }
}

/*
 * Runs the Giran boss as a per-tick state machine. Giran walks toward goku, chains punch and tail
 * combos, jumps when goku is in a skill state, and is drawn from sprite sheets. process() first
 * captures goku's x. Then effect() applies damage from the attack frame reached on the previous
 * tick, and testPlayer() sets facing and the canFight, canMove and canJump flags. Finally the
 * handler for stateGiran advances frame and may change state. drawGiran() reads the same
 * stateGiran and frame to pick the sheet column, and getHit() is where damage arrives.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Giran {
    // Hình ảnh
    private Image stand, move, die, jump, punch1, punch2, punch_tail1,
            punch_tail2;

    /**
     * xSpeed and ySpeed are the per-tick walk and jump steps; infoSword is the damage each active
     * punch frame deals to goku.
     */
    final int xSpeed = 5, ySpeed = 6, giranBlood = 5000, giranMagic = 600, infoSword = 30;

    private final int STAND = 1, MOVE = 2, JUMP = 3, FALL = 4, DOWN = 5,
            PUNCH1 = 6, PUNCH2 = 7, PUNCH_TAIL1 = 8, PUNCH_TAIL2 = 9,
            DIE = 10;

    private final byte LEFT = 1, RIGHT = 2;
    // hướng quay mặt: LEFT hoặc RIGHT
    private byte direction;

    private Random rd = new Random();

    private GameScreen myGame;
    int x, y, infoBlood, infoMagic;
    int transform;

    /**
     * gokuX is refreshed at the start of each process() and is the value testPlayer() measures the
     * fight distance against.
     */
    private int frame, stateGiran, gokuX;
    private boolean canJump, canFight, canMove;

    public Giran(GameScreen gameScreen, int x, int y) {

        this.myGame = gameScreen;
        this.x = x;
        this.y = y;
        infoBlood = giranBlood;
        infoMagic = giranMagic;
        stateGiran = STAND;
        loadImage();
    }

    private void loadImage() {
        stand = Image.createImage("/Giran/stand.png");
        move = Image.createImage("/Giran/move.png");
        die = Image.createImage("/Giran/die.png");
        jump = Image.createImage("/Giran/jump.png");
        punch1 = Image.createImage("/Giran/punch1.png");
        punch2 = Image.createImage("/Giran/punch2.png");
        punch_tail1 = Image.createImage("/Giran/punch_tail1.png");
        punch_tail2 = Image.createImage("/Giran/punch_tail2.png");

    }

    public void freeImage() {
        die = null;
        punch_tail2 = null;
        punch_tail1 = null;
        punch2 = null;
        punch1 = null;
        jump = null;
        move = null;
        stand = null;
        Runtime.getRuntime().gc();
    }

    /**
     * Each sheet is one row of equal cells, so the source x is frame times the cell width. The
     * destination is moved left by about half a cell to centre the sprite on x, and up by a
     * per-state amount.
     */
    public void drawGiran(Graphics g, int delta_x, int delta_y) {
        // 0: no transform, 2: mirrored
        if (direction == RIGHT) {
            transform = 0;
        } else {
            transform = 2;
        }
        switch (stateGiran) {
            case STAND:
                g.drawRegion(stand, frame * 72, 0, 72, 63, transform, x + delta_x
                                - 36, y - 47 + delta_y,
                        0);
                break;

            case MOVE:
                g.drawRegion(move, frame * 75, 0, 75, 65, transform, x + delta_x
                        - 37, y - 49 + delta_y, 0);
                break;

            case JUMP:
                g.drawRegion(jump, frame * 66, 0, 66, 70, transform, x + delta_x
                        - 33, y - 54 + delta_y, 0);
                break;

            // FALL and DOWN reuse the jump sheet: JUMP draws columns 0 to 2, FALL columns 3 and 4
            // as frame toggles, and DOWN columns 4 to 6. Example: FALL frame 1 reads from x = 4 *
            // 66 = 264.
            case FALL:
                g.drawRegion(jump, (frame + 3) * 66, 0, 66, 70, transform, x
                                + delta_x - 33, y - 54 + delta_y,
                        0);
                break;

            case DOWN:
                g.drawRegion(jump, (frame + 4) * 66, 0, 66, 70, transform, x
                                + delta_x - 33, y - 54 + delta_y,
                        0);
                break;

            case PUNCH1:
                g.drawRegion(punch1, frame * 95, 0, 95, 64, transform, x
                                + delta_x - 47, y - 50 + delta_y,
                        0);
                break;
            case PUNCH2:
                g.drawRegion(punch2, frame * 85, 0, 85, 64, transform, x
                                + delta_x - 42, y - 50 + delta_y,
                        0);
                break;

            case PUNCH_TAIL1:
                g.drawRegion(punch_tail1, frame * 100, 0, 100, 64, transform, x
                                + delta_x - 50, y - 50 + delta_y,
                        0);
                break;

            case PUNCH_TAIL2:
                g.drawRegion(punch_tail2, frame * 74, 0, 74, 83, transform, x
                                + delta_x - 37, y - 60 + delta_y,
                        0);
                break;
            case DIE:
                g.drawRegion(die, frame * 80, 0, 80, 61, transform, x + delta_x
                        - 40, y - 45 + delta_y, 0);
                break;
        }
    }

    public void process() {
        gokuX = myGame.goku.getX();

        effect();
        testPlayer();
        // While Giran has blood, a jump starts at frame 0 from whatever state is current but a
        // jump under way, on every tick canJump is true.
        if (canJump && stateGiran != JUMP && stateGiran != FALL && infoBlood > 0) {
            stateGiran = JUMP;
            frame = 0;
        }
        switch (stateGiran) {
            case STAND:
                processStand();
                break;
            case MOVE:
                processMove();
                break;
            case JUMP:
                processJump();
                break;
            case FALL:
                processFall();
                break;
            case DOWN:
                processDown();
                break;
            case PUNCH1:
                processPunch1();
                break;
            case PUNCH2:
                processPunch2();
                break;
            case PUNCH_TAIL1:
                processPunchTail1();
                break;
            case PUNCH_TAIL2:
                processPunchTail2();
                break;
            case DIE:
                processDie();
                break;
        }
    }

    private void effect() {
        // Outside the damage frames r_x stays -1, so the facing test would need goku's x to sit
        // both on the far side of x and within minus one pixel of it, which never holds. Example:
        // PUNCH1 frame 2 facing RIGHT hits goku from x to x + 50, within 60 pixels vertically, for
        // 30.
        int r_x = -1, r_y = -1, sword = -1;
        switch (stateGiran) {
            case PUNCH1:
                if (frame == 2 || frame == 3) {
                    r_x = 50;
                    r_y = 60;
                    sword = infoSword;
                }
                break;
            case PUNCH2:
                if (frame == 2 || frame == 3) {
                    r_x = 42;
                    r_y = 60;
                    sword = infoSword;
                }
                break;
            case PUNCH_TAIL1:
                if (frame == 4 || frame == 5) {
                    r_x = 50;
                    r_y = 60;
                    sword = infoSword;
                }
                break;
            case PUNCH_TAIL2:
                if (frame == 4 || frame == 3) {
                    r_x = 37;
                    r_y = 60;
                    sword = infoSword;
                }
                break;
        }
        if (direction == LEFT) {
            if (myGame.goku.getX() <= x && myGame.goku.getX() >= x - r_x
                    && Math.abs(y - myGame.goku.getY()) <= r_y) {
                myGame.goku.getHit(-8, sword);
            }

        } else {
            if (myGame.goku.getX() >= x && myGame.goku.getX() <= x + r_x
                    && Math.abs(y - myGame.goku.getY()) <= r_y) {
                myGame.goku.getHit(8, sword);
            }
        }
        // While goku is out of blood, Giran is held in STAND at frame 0 on every tick.
        if (myGame.goku.infoBlood <= 0) {
            stateGiran = STAND;
            frame = 0;
        }
    }

    private void testPlayer() {
        // Facing uses goku's current x, while distance uses gokuX from the start of the tick;
        // exactly one of canFight and canMove ends up true.
        direction = (x > myGame.goku.getX() ? LEFT : RIGHT);
        canJump = false;
        canFight = false;
        canMove = false;
        if (Math.abs(x - gokuX) <= 50) {
            canFight = true;
        } else {
            canMove = true;
        }

        // Giran only rolls for a jump while goku's state is SKILL1 or higher, with a 1-in-3 chance
        // each tick.
        if (myGame.goku.getState() >= Songoku.SKILL1) {
            if (rd.nextInt(3) == 2) {
                canJump = true;
            }
        }
    }

    private void processStand() {
        // Stands for frames 0 to 2, then starts walking.
        if (frame == 2) {
            stateGiran = MOVE;
            frame = 0;
        } else {
            frame++;
        }
    }

    private void processMove() {
        // In reach, an attack starts at once: PUNCH1 or PUNCH_TAIL1 with even odds. Both combos
        // end back in MOVE.
        if (canFight) {
            if (rd.nextInt(2) == 1) {
                stateGiran = PUNCH1;
                frame = 0;
            } else {
                stateGiran = PUNCH_TAIL1;
                frame = 0;
            }
        } else {
            // Walk cycle of eight cells; out of reach canMove is always set, so Giran steps 5
            // pixels toward goku.
            frame = (frame + 1) % 8;
            if (canMove) {
                if (direction == LEFT) {
                    x -= xSpeed;
                } else {
                    x += xSpeed;
                }
            }
        }
    }

    private void processDie() {
        // The death animation stops on frame 6 and holds there.
        if (frame < 6) {
            frame++;
        }
    }

    private void processPunch1() {
        // PUNCH1 (frames 0 to 5) chains straight into PUNCH2 (frames 0 to 6), so one combo has two
        // damage windows.
        if (frame == 5) {
            stateGiran = PUNCH2;
            frame = 0;
        } else {
            frame++;
        }
    }

    private void processPunch2() {
        if (frame == 6) {
            stateGiran = MOVE;
            frame = 0;
        } else {
            frame++;
        }
    }

    private void processPunchTail1() {
        // PUNCH_TAIL1 runs frames 0 to 8, then chains into PUNCH_TAIL2.
        if (frame == 8) {
            stateGiran = PUNCH_TAIL2;
            frame = 0;
        } else {
            frame++;
        }
    }

    private void processPunchTail2() {
        if (frame == 6) {
            stateGiran = MOVE;
            frame = 0;
        } else {
            frame++;
        }
    }

    private boolean testEarthFault() {
        // Landing counts once y is 7 or more pixels below getGround(). A fall step is 6 pixels, so
        // y can overshoot that line by up to 5.
        return (y >= myGame.getGround() + 7);
    }

    private void processJump() {
        // Rises 6 pixels on frames 0 and 1, 12 in all, then switches to FALL on the next tick
        // without moving. Example: from y = ground + 7 the peak is ground - 5, and two fall steps
        // bring y back to ground + 7.
        if (frame < 2) {
            y -= ySpeed;
            frame++;
        } else {
            stateGiran = FALL;
            frame = 0;
        }
    }

    private void processFall() {
        if (testEarthFault()) {
            stateGiran = DOWN;
            frame = 0;
        } else {
            frame = (frame + 1) % 2;
            y += ySpeed;
        }
    }

    private void processDown() {
        // Landing takes frames 0 to 2 before walking again.
        if (frame == 2) {
            stateGiran = MOVE;
            frame = 0;
        } else {
            frame++;
        }
    }

    public void getHit(int sword) {
        // Each hit pushes Giran 2 pixels away from the side it faces, even when already dead. A
        // hit that leaves blood above 0 does not change state.
        if (direction == LEFT) {
            x += 2;
        } else {
            x -= 2;
        }
        infoBlood -= sword;
        if (infoBlood <= 0) {
            stateGiran = DIE;
            frame = 0;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void resume() {
        // Returns to STAND without resetting frame or position.
        stateGiran = STAND;

    }
}

package helpers;

public class Helpers {

    /**
     * The layers panel calls this before it builds its list; the panel needs no set-up from here.
     */
    public static void init() {
    }
}

/*
 * Exposes one native method; the static block loads its library on first use of the class.
 */
package KD.IDP.setup;

public class ShortCutMaker {
    static {
        System.loadLibrary("sc");
    }

    public static native long makeShortCut(String shortCutPath, String targetPath,
            String arguments, String workingDir, int iconIndex, String description);
}

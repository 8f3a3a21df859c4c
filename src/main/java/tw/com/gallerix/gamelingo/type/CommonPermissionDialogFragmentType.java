/*
 * Integer codes 0 through 4, one per kind of intro or permission dialog, held as public constants.
 */
package tw.com.gallerix.gamelingo.type;

public class CommonPermissionDialogFragmentType {
    public static final int intro = 0;
    public static final int fileSavePermission = 1;
    public static final int overlayPermission = 2;
    public static final int recordPermission = 3;
    public static final int downloadTranslatePermission = 4;
}

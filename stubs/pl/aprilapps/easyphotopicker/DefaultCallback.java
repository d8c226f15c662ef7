// Stand-in for EasyImage's DefaultCallback: receives the picked image as a file in the app's cache.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}

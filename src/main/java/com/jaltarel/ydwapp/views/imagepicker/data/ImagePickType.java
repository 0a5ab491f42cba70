package com.jaltarel.ydwapp.views.imagepicker.data;

/** How {@link com.jaltarel.ydwapp.views.imagepicker.ImagePicker} gets its pictures. */
public enum ImagePickType {
    /** Take one photo with the camera. */
    ONLY_CAMERA,
    /** Choose one picture from the device. */
    SINGLE
}

// Stand-in for lzy ImagePicker: only the crop-style constants.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}

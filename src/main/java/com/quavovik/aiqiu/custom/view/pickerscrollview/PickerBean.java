package com.quavovik.aiqiu.custom.view.pickerscrollview;

/**
 * 选择器的一项：显示名称和对应的编码
 */
public class PickerBean {

    public String name;
    public String code;

    public PickerBean(String name, String code) {
        this.name = name;
        this.code = code;
    }
}

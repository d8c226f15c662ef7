package com.galdator.letterdesigns.models;

/**
 * A saved PDF: file name, full path, last-modified time in milliseconds and size text.
 */
public class PDFListModel {

    private String name;
    private String file;
    private long longDateAndTime;
    private String size;

    public PDFListModel(String name, String file, long longDateAndTime, String size) {
        this.name = name;
        this.file = file;
        this.longDateAndTime = longDateAndTime;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public long getLongDateAndTime() {
        return longDateAndTime;
    }

    public String getSize() {
        return size;
    }
}

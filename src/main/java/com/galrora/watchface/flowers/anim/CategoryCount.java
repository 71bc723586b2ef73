/*
 * Maps a category number from 1 to 19 to the count string in the matching field, through one
 * switch. The object starts empty, so a count stays null until its field is filled, while a number
 * outside the range gives "0" instead.
 */
package com.galrora.watchface.flowers.anim;

/**
 * The number of items in each category, read from the database node category_list, which holds
 * one count for each of the categories 1 to 19.
 */
public class CategoryCount {

    private String category1;
    private String category2;
    private String category3;
    private String category4;
    private String category5;
    private String category6;
    private String category7;
    private String category8;
    private String category9;
    private String category10;
    private String category11;
    private String category12;
    private String category13;
    private String category14;
    private String category15;
    private String category16;
    private String category17;
    private String category18;
    private String category19;

    /**
     * Public and empty, so the object can be built with no arguments; every field then starts
     * null.
     */
    public CategoryCount() {
    }

    public String getCategoryCount(int category) {
        switch (category) {
            case 1:
                return category1;
            case 2:
                return category2;
            case 3:
                return category3;
            case 4:
                return category4;
            case 5:
                return category5;
            case 6:
                return category6;
            case 7:
                return category7;
            case 8:
                return category8;
            case 9:
                return category9;
            case 10:
                return category10;
            case 11:
                return category11;
            case 12:
                return category12;
            case 13:
                return category13;
            case 14:
                return category14;
            case 15:
                return category15;
            case 16:
                return category16;
            case 17:
                return category17;
            case 18:
                return category18;
            case 19:
                return category19;
        }
        // Only numbers with no case reach here, such as 0, 20 or a negative value, so callers get
        // "0" for a bad category but null for an unset one.
        return "0";
    }
}

/*
 * Holds four color values as independent strings, with no check of their format or content. It can
 * be built empty and filled through setters, or filled at once by the four-argument constructor.
 */
package com.example.lookaraiandroid.Objects;

public class RandomColors {
    private String randomColor1;
    private String randomColor2;
    private String randomColor3;
    private String randomColor4;

    /**
     * Leaves all four slots null until their setters run, so readers must allow for null.
     */
    public RandomColors(){

    }

    /**
     * Arguments map one-to-one onto slots 1 to 4 in order, and any null passed in is stored as
     * null.
     */
    public RandomColors(String randomColor1, String randomColor2, String randomColor3, String randomColor4){
        this.randomColor1 = randomColor1;
        this.randomColor2 = randomColor2;
        this.randomColor3 = randomColor3;
        this.randomColor4 = randomColor4;
    }

    public String getRandomColor1() {
        return randomColor1;
    }

    public void setRandomColor1(String randomColor1) {
        this.randomColor1 = randomColor1;
    }

    public String getRandomColor2() {
        return randomColor2;
    }

    public void setRandomColor2(String randomColor2) {
        this.randomColor2 = randomColor2;
    }

    public String getRandomColor3() {
        return randomColor3;
    }

    public void setRandomColor3(String randomColor3) {
        this.randomColor3 = randomColor3;
    }

    public String getRandomColor4() {
        return randomColor4;
    }

    public void setRandomColor4(String randomColor4) {
        this.randomColor4 = randomColor4;
    }
}

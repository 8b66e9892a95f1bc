/*
 * Holds four letter values as independent strings, with no check on length or content, so a slot
 * may hold more than one character or be null. It can be built empty and filled through setters,
 * or filled at once by the four-argument constructor.
 */
package com.example.lookaraiandroid.Objects;

public class RandomLetters {
    private String randomLetter1;
    private String randomLetter2;
    private String randomLetter3;
    private String randomLetter4;

    /**
     * All four slots stay null until set.
     */
    public RandomLetters(){

    }

    /**
     * Arguments map one-to-one onto slots 1 to 4 in order, with no trimming or validation.
     */
    public RandomLetters(String randomLetter1, String randomLetter2, String randomLetter3, String randomLetter4){
        this.randomLetter1 = randomLetter1;
        this.randomLetter2 = randomLetter2;
        this.randomLetter3 = randomLetter3;
        this.randomLetter4 = randomLetter4;
    }

    public String getRandomLetter1() {
        return randomLetter1;
    }

    public void setRandomLetter1(String randomLetter1) {
        this.randomLetter1 = randomLetter1;
    }

    public String getRandomLetter2() {
        return randomLetter2;
    }

    public void setRandomLetter2(String randomLetter2) {
        this.randomLetter2 = randomLetter2;
    }

    public String getRandomLetter3() {
        return randomLetter3;
    }

    public void setRandomLetter3(String randomLetter3) {
        this.randomLetter3 = randomLetter3;
    }

    public String getRandomLetter4() {
        return randomLetter4;
    }

    public void setRandomLetter4(String randomLetter4) {
        this.randomLetter4 = randomLetter4;
    }
}

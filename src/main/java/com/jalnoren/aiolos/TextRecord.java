package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Twelve nullable string fields with plain accessors; instances come only from this package since
 * the constructor is package-private.
 */
public class TextRecord {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String verseOne;
  private String verseTwo;
  private String verseThree;
  private String verseFour;
  private String verseFive;
  private String verseSix;
  private String verseSeven;
  private String verseEight;
  private String verseNine;
  private String verseTen;
  private String verseEleven;
  private String verseTwelve;

  TextRecord() {
    super();
  }
  public String getVerseSeven() {
    return verseSeven;
  }

  public void setVerseSeven(String verseSeven) {
    this.verseSeven = verseSeven;
  }

  public String getVerseEleven() {
    return verseEleven;
  }

  public void setVerseEleven(String verseEleven) {
    this.verseEleven = verseEleven;
  }

  public String getVerseOne() {
    return verseOne;
  }

  public void setVerseOne(String verseOne) {
    this.verseOne = verseOne;
  }

  public String getVerseTwo() {
    return verseTwo;
  }

  public void setVerseTwo(String verseTwo) {
    this.verseTwo = verseTwo;
  }

  public String getVerseNine() {
    return verseNine;
  }

  public void setVerseNine(String verseNine) {
    this.verseNine = verseNine;
  }

  public String getVerseTen() {
    return verseTen;
  }

  public void setVerseTen(String verseTen) {
    this.verseTen = verseTen;
  }

  public String getVerseFive() {
    return verseFive;
  }

  public void setVerseFive(String verseFive) {
    this.verseFive = verseFive;
  }

  public String getVerseEight() {
    return verseEight;
  }

  public void setVerseEight(String verseEight) {
    this.verseEight = verseEight;
  }

  public String getVerseTwelve() {
    return verseTwelve;
  }

  public void setVerseTwelve(String verseTwelve) {
    this.verseTwelve = verseTwelve;
  }

  public String getVerseSix() {
    return verseSix;
  }

  public void setVerseSix(String verseSix) {
    this.verseSix = verseSix;
  }

  public String getVerseFour() {
    return verseFour;
  }

  public void setVerseFour(String verseFour) {
    this.verseFour = verseFour;
  }

  public String getVerseThree() {
    return verseThree;
  }

  public void setVerseThree(String verseThree) {
    this.verseThree = verseThree;
  }

}

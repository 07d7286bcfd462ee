package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Plain holder of eleven nullable strings with no validation; every getter returns exactly what
 * the matching setter last stored, or null if never set.
 */
public class TextFields {
  /**
   * Robust hot-patch hook; when a patch assigns it, proxied methods can be replaced at runtime.
   */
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

  /*获取*/
  public String getVerseSix() {
    return verseSix;
  }
  /*赋值*/

  public void setVerseSix(String verseSix) {
    this.verseSix = verseSix;
  }

  public String getVerseTen() {
    return verseTen;
  }

  public void setVerseTen(String verseTen) {
    this.verseTen = verseTen;
  }

  public String getVerseOne() {
    return verseOne;
  }

  public void setVerseOne(String verseOne) {
    this.verseOne = verseOne;
  }

  public String getVerseEight() {
    return verseEight;
  }

  public void setVerseEight(String verseEight) {
    this.verseEight = verseEight;
  }

  public String getVerseFive() {
    return verseFive;
  }

  public void setVerseFive(String verseFive) {
    this.verseFive = verseFive;
  }

  public String getVerseSeven() {
    return verseSeven;
  }

  public void setVerseSeven(String verseSeven) {
    this.verseSeven = verseSeven;
  }

  public String getVerseNine() {
    return verseNine;
  }

  public void setVerseNine(String verseNine) {
    this.verseNine = verseNine;
  }

  public String getVerseTwo() {
    return verseTwo;
  }

  public void setVerseTwo(String verseTwo) {
    this.verseTwo = verseTwo;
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

  public String getVerseEleven() {
    return verseEleven;
  }

  public void setVerseEleven(String verseEleven) {
    this.verseEleven = verseEleven;
  }

}

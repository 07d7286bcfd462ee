/*
 * Maps an age-range string to card text, colour resources and a key through stage(), which buckets
 * the first digit into 0, 1 or 2. Subject ids map to icons separately, and null or unknown ids get
 * the default icon.
 */
package com.jalnoren.plugin.parentcenter.util;

import com.jalnoren.plugin.parentcenter.R;

/**
 * 年龄段课程卡片的文字、颜色和学科图标。年龄段如 "0-2"、"3-4"、"5-6"。
 */
public class AgeTextHelper {

    public static String getCCAgeText(String ageText) {
        // For example, "3-4" becomes "3-4岁".
        return ageText + "岁";
    }

    public static String getAgeRangeContent(String ageText) {
        switch (stage(ageText)) {
            case 0:
                return "认知启蒙：颜色、形状、声音";
            case 1:
                return "习惯养成：生活、安全、表达";
            default:
                return "入学准备：数学、语言、艺术";
        }
    }

    public static int getCCImageDrawable(String ageText) {
        // The array order must follow stage numbers 0 to 2, because stage() picks the index
        // directly.
        int[] colors = {R.color.cc_bg_0_2, R.color.cc_bg_3_4, R.color.cc_bg_5_6};
        return colors[stage(ageText)];
    }

    public static int getFoldContentBg(String ageText) {
        int[] colors = {R.color.cc_fold_0_2, R.color.cc_fold_3_4, R.color.cc_fold_5_6};
        return colors[stage(ageText)];
    }

    public static String getUmengKey(String ageText) {
        return "age_" + ageText;
    }

    /** 0：0-2 岁，1：3-4 岁，2：5 岁以上 */
    private static int stage(String ageText) {
        // Only the first character is read. Null, empty or a non-digit (Character.digit gives -1)
        // all land in stage 0. For example, "5-6" gives 5, so stage 2.
        int from = ageText == null || ageText.isEmpty() ? 0 : Character.digit(ageText.charAt(0), 10);
        return from <= 2 ? 0 : from <= 4 ? 1 : 2;
    }

    /**
     * 学科图标：1 数学，2 语言，3 艺术
     */
    public static class DisciplineIconMapper {
        public static int getSubjectIcon(String subjectId) {
            if ("1".equals(subjectId)) {
                return R.mipmap.icon_subject_math;
            } else if ("2".equals(subjectId)) {
                return R.mipmap.icon_subject_language;
            } else if ("3".equals(subjectId)) {
                return R.mipmap.icon_subject_art;
            }
            return R.mipmap.icon_subject_default;
        }
    }
}

/*
 * Holds a JSON asset's text in a static field for callers of getOppoOpenAppData; get() loads it
 * and repeats the read on every call while the text is still empty.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.utils.IOUtil;

/**
 * 描述：应用市场配置管理类
 */
public class MarketManager {
   /**
    * 单例方法
    */
   public synchronized static MarketManager get() {
      if (TextUtils.isEmpty(mOppoAppData)) {
         mOppoAppData = IOUtil.getJsonFromAssets("oppo_openmarket.json");
      }
      return Holder.INSTANCE;
   }

   private static class Holder {
      private final static MarketManager INSTANCE = new MarketManager();
   }

   /**
    * oppo应用市场数据
    */
   private static String mOppoAppData;

   public String getOppoOpenAppData() {
      return mOppoAppData;
   }

}

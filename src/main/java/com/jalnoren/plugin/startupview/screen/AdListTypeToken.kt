package com.jalnoren.plugin.startupview.screen

import com.google.gson.reflect.TypeToken
import com.jalnoren.bean.ADMediaBean

/**
 * 开屏广告列表的 Gson 类型
 */
class AdListTypeToken : TypeToken<MutableList<ADMediaBean>>()

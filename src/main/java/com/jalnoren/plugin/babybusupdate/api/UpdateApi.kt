package com.jalnoren.plugin.babybusupdate.api

/**
 * 应用更新接口（本工程中没有调用它的地方，没有接口方法）
 */
interface UpdateApi

/*
 * Subclasses JPush's JCommonService unchanged, giving the app its own service type.
 */
package com.example.jingpinji.push

import cn.jpush.android.service.JCommonService

class PushService :JCommonService()

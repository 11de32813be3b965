package com.sylaren.baseui.video

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JZVideoPlayerStandard

/**
 * 视频播放器: JiaoZi's standard player (thumbnail, controls, full screen) as the lists use it.
 */
class ZQVideoPlayerStandard : JZVideoPlayerStandard {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}

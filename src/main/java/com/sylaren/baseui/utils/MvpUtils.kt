package com.sylaren.baseui.utils

import java.lang.reflect.ParameterizedType

/**
 * MVP工具: builds the presenter named by a screen's generic superclass.
 */
object MvpUtils {

    /**
     * A new instance of the [i]-th type argument of the nearest generic superclass of [o], e.g.
     * P of BaseMvpActivity<V, P> for i = 1.
     */
    @JvmStatic
    fun getT(o: Any, i: Int): Any? {
        var type = o.javaClass.genericSuperclass
        var cls: Class<*>? = o.javaClass
        while (type !is ParameterizedType && cls != null) {
            cls = cls.superclass
            type = cls?.genericSuperclass
        }
        val arg = (type as? ParameterizedType)?.actualTypeArguments?.get(i) ?: return null
        val raw = if (arg is ParameterizedType) arg.rawType else arg
        return (raw as Class<*>).newInstance()
    }
}

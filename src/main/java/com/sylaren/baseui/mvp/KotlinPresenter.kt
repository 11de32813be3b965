package com.sylaren.baseui.mvp

import com.sylaren.baseui.bean.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * P层基类: holds the view between attchView and detachView and runs requests on the main thread.
 */
abstract class KotlinPresenter<V : BaseMvpView> {

    private var mView: V? = null

    private val scope = MainScope()

    val view: V?
        @JvmName("viewOrNull") get() = mView

    fun getView(): V? = mView

    fun attchView(view: V) {
        mView = view
    }

    /**
     * Drops the view and cancels the requests still running, so none calls back into a closed
     * screen.
     */
    fun detachView() {
        mView = null
        scope.cancel()
    }

    /**
     * Runs [block] (a request that awaits its Result); a Result whose code is [Result.SUCCESS]
     * goes to [success] with its data, any other code to [error] with the code and msg, and a
     * failed request to [error] with a null code and the failure's message. [complete] always
     * runs last.
     */
    fun <T> launchRequest(
        block: suspend CoroutineScope.() -> Result<T>?,
        success: (T) -> Unit,
        error: (Int?, String?) -> Unit,
        complete: () -> Unit
    ) {
        scope.launch {
            try {
                val result = block()
                if (result == null) {
                    error(null, null)
                } else if (result.code == Result.SUCCESS) {
                    @Suppress("UNCHECKED_CAST")
                    success(result.data as T)
                } else {
                    error(result.code, result.msg)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error(null, e.message)
            } finally {
                complete()
            }
        }
    }

    /** Runs [block] with the value when it is not null. */
    fun <T> T?.notNull(block: (T) -> Unit) {
        if (this != null) block(this)
    }
}

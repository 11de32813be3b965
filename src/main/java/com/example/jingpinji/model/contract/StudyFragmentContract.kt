/*
 * Empty study-fragment MVP pair: the view and presenter add nothing beyond their base types.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface StudyFragmentContract {
    interface StudyView:BaseMvpView{

    }
    abstract class StudyPresenter : KotlinPresenter<StudyView>(){

    }
}

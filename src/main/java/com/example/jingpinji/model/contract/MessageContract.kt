/*
 * Declares the message screens: a home summary list, a paged list by type, and marking either one
 * message or every message of a type as read.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.Constant
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MessageContract{
    interface MessageView:BaseMvpView{
        fun getMsgList(msgList: MsgListEntity)
        fun getReadMsg(readMsg:ReadMessageEntity)
        fun getReadAllMsg(readMsg:ReadMessageEntity)
        fun getMsgHome(msg:List<MsgHomeEntity>)
    }

    abstract class MessagePresenter:KotlinPresenter<MessageView>(){
        /**
         * count defaults to Constant.COUNT; in Kotlin, overrides inherit a default declared on an
         * abstract member and cannot redeclare it.
         */
        internal abstract fun reqMsgList(type:Int,page:Int,count:Int=Constant.COUNT)

        internal abstract fun reqReadMsg(id:String)

        /**
         * type is a String here but an Int in reqMsgList, so the same message type must be passed
         * in two different forms.
         */
        internal abstract fun reqReadAllMsg(type:String)
        internal abstract fun reqMsgHome()
    }
}

/*
 * Empty presenter that adds nothing to XMFragmentContract.XMPresenter and inherits all of its
 * behaviour.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.model.contract.XMFragmentContract

class XMPstImpl : XMFragmentContract.XMPresenter() {
}

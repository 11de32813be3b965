/*
 * Empty presenter that adds nothing to X5WebViewContract.X5WebViewPresenter and inherits all of
 * its behaviour.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.model.contract.X5WebViewContract

class X5WebViewPstImpl : X5WebViewContract.X5WebViewPresenter() {
}

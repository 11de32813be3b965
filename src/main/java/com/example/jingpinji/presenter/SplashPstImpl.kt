package com.example.jingpinji.presenter

import com.example.jingpinji.model.contract.SplashContract

/**
 * description: 启动页
 */
class SplashPstImpl : SplashContract.SplashPresenter() {
}

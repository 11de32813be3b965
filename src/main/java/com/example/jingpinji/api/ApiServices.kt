/*
 * Declares the shop backend's endpoints for Retrofit. Every method is a form-encoded POST whose
 * map is sent as the form fields, and each returns a Deferred of the shared Result wrapper typed
 * to that endpoint's bean. Callers build a string map, call the method and await the Deferred, so
 * the Retrofit instance must have a call adapter that produces Deferred. Some paths are shared by
 * methods with different result types: search-goods backs both reqShopSearchsync and
 * reqGoodsInfoAsync, and account-login backs both reqLoginAsync and reqZhPwdLogAsync.
 */
package com.example.jingpinji.api

import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.BannerItem
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.ChangePwdEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.GoodTextEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.KWKDEntity
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.MineEntity
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.MyAddressEntity
import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyBalanceListEntity
import com.example.jingpinji.model.bean.MyCreditsEntity
import com.example.jingpinji.model.bean.MyInfoEntity
import com.example.jingpinji.model.bean.OrderEntity
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.bean.PayResEntity
import com.example.jingpinji.model.bean.PayTypeEntity
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.example.jingpinji.model.bean.RefrushTokenEntity
import com.example.jingpinji.model.bean.SearchListEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.example.jingpinji.model.bean.VideoEntity
import com.sylaren.baseui.bean.Result

import kotlinx.coroutines.Deferred

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// Retrofit 接口定义, 所有请求均为表单 POST
interface ApiServices {
    /**
     * Paths that begin with a slash replace any path on the base URL, while those without one,
     * such as v1/payment/buy, are resolved relative to it. The two forms reach the same address
     * only when the base URL has no path of its own, as with Constant.BASE_URL. Retrofit rejects a
     * FieldMap that holds a null key or value, so every entry in a parameter map must be a
     * non-null string.
     */
    @FormUrlEncoded
    @POST("/app/rest/banner") //首页顶部banner图
    fun reqBannerPicsAsync(@FieldMap map: Map<String, String>): Deferred<Result<BannerBean>>

    // 首页精品推荐商品接口
    @FormUrlEncoded
    @POST("/v1/home/list")
    fun reqGoodsListAsync(@FieldMap map: Map<String, String>): Deferred<Result<GoodsEntity>>

    // 获取appInfo接口
    @FormUrlEncoded
    @POST("/v1/common/version")
    fun reqUpdateInfoAsync(@FieldMap map: Map<String, String>): Deferred<Result<AppEntity>>

    // 刷新登录token
    @FormUrlEncoded
    @POST("/v1/user/refrush-login-token")
    fun reqUpdateTokenAsync(@FieldMap map: Map<String, String>): Deferred<Result<RefrushTokenEntity>>

    // 商品搜索接口
    @FormUrlEncoded
    @POST("v1/product/search-goods")
    fun reqShopSearchsync(@FieldMap data: Map<String, String>): Deferred<Result<SearchListEntity>>

    // FenLie商品接口
    @FormUrlEncoded
    @POST("/v1/product/search-goods")
    fun reqGoodsInfoAsync(@FieldMap map: Map<String, String>): Deferred<Result<GoodsEntity>>

    // 文章列表接口
    @FormUrlEncoded
    @POST("/app/article/list")
    fun reqGoodTextAsync(@FieldMap map: Map<String, String>): Deferred<Result<GoodTextEntity>>

    // 推荐商品接口
    @FormUrlEncoded
    @POST("/v1/product/recom-goods")
    fun reqCarGoodsTjListAsync(@FieldMap map: Map<String, String>): Deferred<Result<GoodsEntity>>

    // 首页信息接口
    @FormUrlEncoded
    @POST("/v1/home/index")
    fun reqMainInfoAsync(@FieldMap map: Map<String, String>): Deferred<Result<MainInfoEntity>>

    // 首页买家必看接口
    @FormUrlEncoded
    @POST("/app/rest/articlebanner")
    fun reqStudyBansAsync(@FieldMap map: Map<String, String>): Deferred<Result<List<BannerItem>>>

    // 上品推荐视频接口
    @FormUrlEncoded
    @POST("/app/video/list")
    fun reqXRKTAsync(@FieldMap map: Map<String, String>): Deferred<Result<VideoEntity>>

    // 答疑答惑
    @FormUrlEncoded
    @POST("/answer/forum-threads/list")
    fun reqKWKDLISTAsync(@FieldMap map: Map<String, String>): Deferred<Result<KWKDEntity>>

    // 发送登录验证码操作
    @FormUrlEncoded
    @POST("/v1/sms/sms-login")
    fun reqYzmAsync(@FieldMap data: Map<String, String>): Deferred<Result<EmptyEntry>>

    // 登录操作
    @FormUrlEncoded
    @POST("/v1/login/sms-quick-login")
    fun reqLogInfoAsync(@FieldMap data: Map<String, String>): Deferred<Result<LoginEntity>>

    // 注册发送验证码操作
    @FormUrlEncoded
    @POST("/v1/sms/sms-regist")
    fun reqRegYzmAsync(@FieldMap data: Map<String, String>): Deferred<Result<EmptyEntry>>

    // 注册操作
    @FormUrlEncoded
    @POST("/v1/login/sms-regist")
    fun reqRegInfoAsync(@FieldMap data: Map<String, String>): Deferred<Result<LoginEntity>>

    // 新登录操作
    @FormUrlEncoded
    @POST("v1/login/account-login")
    fun reqLoginAsync(@FieldMap data: Map<String, String>): Deferred<Result<LoginEntity>>

    // 新注册后登录操作
    @FormUrlEncoded
    @POST("/v1/login/jg-quick-login")
    fun reqRegLogInfoAsync(@FieldMap data: Map<String, String>): Deferred<Result<LoginEntity>>

    // 新登录密码登录
    @FormUrlEncoded
    @POST("/v1/login/account-login")
    fun reqZhPwdLogAsync(@FieldMap data: Map<String, String>): Deferred<Result<LoginEntity>>

    //修改登录密码
    @FormUrlEncoded
    @POST("/v1/user-pass/upd-passwd")
    fun reqUpPasswdsync(@FieldMap data: Map<String, String>): Deferred<Result<ChangePwdEntity>>

    //忘记密码发送验证码
    @FormUrlEncoded
    @POST("/v1/sms/passwd")
    fun reqForgetSmsAsync(@FieldMap data: Map<String, String>): Deferred<Result<EmptyEntry>>

    // 忘记密码更新登录密码
    @FormUrlEncoded
    @POST("/v1/user-pass/reset-passwd")
    fun reqForgetLoginsync(@FieldMap data: Map<String, String>): Deferred<Result<EmptyEntry>>

    //支付方式
    @FormUrlEncoded
    @POST("/v1/payment/buy-type")
    fun reqBuyType(@FieldMap data: Map<String, String>): Deferred<Result<PayTypeEntity>>

    //支付
    @FormUrlEncoded
    @POST("v1/payment/buy")
    fun reqBuy(@FieldMap data: Map<String, String>): Deferred<Result<PayResEntity>>

    // 支付成功
    @FormUrlEncoded
    @POST("v1/payment/active-callback")
    fun reqBuySuccess(@FieldMap data: Map<String, String>): Deferred<Result<PayResEntity>>


    // 推荐数量
    @FormUrlEncoded
    @POST("/app/count/first-page-count")
    fun reqTJNumAsync(@FieldMap map: Map<String, String>): Deferred<Result<TJNumEntity>>

    // 店铺
    @FormUrlEncoded
    @POST("/app/search/store")
    fun reqShopListAsync(@FieldMap map: Map<String, String>): Deferred<Result<ShopEntity>>

    // 购物车SKU
    @FormUrlEncoded
    @POST("/v1/cart/cart-sku")
    fun reqSkuListAsync(@FieldMap map: Map<String, String>): Deferred<Result<SkuEntity>>

    // 购物车切换规格SKU
    @FormUrlEncoded
    @POST("/v1/cart/edit-cart-attr")
    fun reqChangeSkuAsync(@FieldMap map: Map<String, String>): Deferred<Result<SucEntity>>

    // 购物车获取所有商品
    @FormUrlEncoded
    @POST("/v1/cart/cart-all")
    fun reqCarGoodsListAsync(@FieldMap map: Map<String, String>): Deferred<Result<CarEntity>>

    // 购物车添加商品/减
    @FormUrlEncoded
    @POST("/v1/cart/plus-sub")
    fun reqCarGoodsAddListAsync(@FieldMap map: Map<String, String>): Deferred<Result<DelEntity>>

    // 购物车删除商品
    @FormUrlEncoded
    @POST("/v1/cart/cart-status")
    fun reqCarGoodsDelListAsync(@FieldMap map: Map<String, String>): Deferred<Result<DelEntity>>

    // 我的余额
    @FormUrlEncoded
    @POST("v1/user-account/rmb")
    fun reqBalanceAsync(@FieldMap map: Map<String, String>): Deferred<Result<MyBalanceEntity>>

    // 我的余额列表
    @FormUrlEncoded
    @POST("v1/user-account/rmb-bill")
    fun reqBalanceListAsync(@FieldMap map: Map<String, String>): Deferred<Result<MyBalanceListEntity>>

    // 我的碳积分
    @FormUrlEncoded
    @POST("v1/user-account/aic")
    fun reqCreditsTotalAsync(@FieldMap map: Map<String, String>): Deferred<Result<MyBalanceEntity>>

    // 获取碳积分列表
    @FormUrlEncoded
    @POST("v1/user-account/aic-bill")
    fun reqCreditsAsync(@FieldMap map: Map<String, String>): Deferred<Result<MyCreditsEntity>>

    // 获取个人信息
    @FormUrlEncoded
    @POST("/v1/user/my-info")
    fun reqMyInfoAsync(@FieldMap map: Map<String, String>): Deferred<Result<MyInfoEntity>>

    //设置支付密码
    @FormUrlEncoded
    @POST("/v1/user-pass/set-paypass")
    fun reqSetPasswdsync(@FieldMap map: Map<String, String>): Deferred<Result<ChangePwdEntity>>

    //修改支付密码
    @FormUrlEncoded
    @POST("/v1/user-pass/upd-paypass")
    fun reqUpPayPasswdsync(@FieldMap map: Map<String, String>): Deferred<Result<ChangePwdEntity>>

    //我的退出登录
    @FormUrlEncoded
    @POST("/v1/user/logout")
    fun reqMyExitLoginsync(@FieldMap map: Map<String, String>): Deferred<Result<ChangePwdEntity>>

    //重置支付密码
    @FormUrlEncoded
    @POST("/v1/user-pass/reset-paypass")
    fun reqResetPayPwdsync(@FieldMap map: Map<String, String>): Deferred<Result<EmptyEntry>>

    //支付密码是否已设置
    @FormUrlEncoded
    @POST("/v1/user-pass/paypass-status")
    fun reqPayYesOrNosync(@FieldMap map: Map<String, String>): Deferred<Result<PayPwdEntity>>

    // 发送支付密码验证码操作
    @FormUrlEncoded
    @POST("/v1/sms/paypass")
    fun reqPaySmsAsync(@FieldMap data: Map<String, String>): Deferred<Result<EmptyEntry>>

    //获取地址列表
    @FormUrlEncoded
    @POST("/v1/common/area-list")
    fun reqAddressAreaListsync(@FieldMap map: Map<String, String>): Deferred<Result<AddressListEntity>>

    //添加地址
    @FormUrlEncoded
    @POST("/v1/user-address/create")
    fun reqAddressAddsync(@FieldMap map: Map<String, String>): Deferred<Result<AddressEntity>>

    //编辑地址
    @FormUrlEncoded
    @POST("/v1/user-address/update")
    fun reqAddressEditsync(@FieldMap map: Map<String, String>): Deferred<Result<AddressEntity>>

    //删除地址
    @FormUrlEncoded
    @POST("/v1/user-address/delete")
    fun reqAddressDelsync(@FieldMap map: Map<String, String>): Deferred<Result<AddressEntity>>

    //我的地址列表
    @FormUrlEncoded
    @POST("/v1/user-address/list")
    fun reqMyAddresssync(@FieldMap map: Map<String, String>): Deferred<Result<MyAddressEntity>>

    //地址详情
    @FormUrlEncoded
    @POST("/v1/user-address/info")
    fun reqAddressDetailssync(@FieldMap map: Map<String, String>): Deferred<Result<AddressInfoEntity>>

    //消息首页
    @FormUrlEncoded
    @POST("/v1/message/index")
    fun reqMsgIndexsync(@FieldMap map: Map<String, String>): Deferred<Result<List<MsgHomeEntity>>>

    //消息列表
    @FormUrlEncoded
    @POST("/v1/message/list")
    fun reqMsgListsync(@FieldMap map: Map<String, String>): Deferred<Result<MsgListEntity>>

    //消息单个已读
    @FormUrlEncoded
    @POST("/v1/message/read")
    fun reqMsgReadsync(@FieldMap map: Map<String, String>): Deferred<Result<ReadMessageEntity>>

    //消息全部已读
    @FormUrlEncoded
    @POST("/v1/message/read-all")
    fun reqMsgReadAllsync(@FieldMap map: Map<String, String>): Deferred<Result<ReadMessageEntity>>

    //消息是否有未读消息
    @FormUrlEncoded
    @POST("/v1/message/tips")
    fun reqMsgTipssync(@FieldMap map: Map<String, String>): Deferred<Result<TipsEntity>>

    //订单列表
    @FormUrlEncoded
    @POST("/v1/order/order-list")
    fun reqOrderListAsync(@FieldMap map: Map<String, String>): Deferred<Result<OrderEntity>>

    //取消订单
    @FormUrlEncoded
    @POST("v1/order/cancel")
    fun reqOrderCancel(@FieldMap map: Map<String, String>): Deferred<Result<AddressEntity>>

    //订单确认收货
    @FormUrlEncoded
    @POST("/v1/order/order-confirm-get")
    fun reqOrderConfirm(@FieldMap map: Map<String, String>): Deferred<Result<AddressEntity>>

    //订单修改地址
    @FormUrlEncoded
    @POST("/v1/order/update-order-address")
    fun reqOrderAddress(@FieldMap map: Map<String, String>): Deferred<Result<AddressEntity>>

    //我的信息页面
    @FormUrlEncoded
    @POST("/v1/user/my-index")
    fun reqMineInfosync(@FieldMap map: Map<String, String>): Deferred<Result<MineEntity>>

    //测试签名接口
    @FormUrlEncoded
    @POST("/v1/demo/sign-test")
    fun reqDemoAsync(@FieldMap map: Map<String, String>): Deferred<Result<GoodsEntity>>
}

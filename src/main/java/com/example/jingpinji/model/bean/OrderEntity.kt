/*
 * Holds one page of orders: a list of orders, each carrying its own line items, next to a PageInfo
 * describing the page. The types nest as OrderEntity, then OrderItem, then OrderItemItem, with
 * PageInfo beside the list. Every field is a var and most are nullable Strings, so money and
 * quantities arrive as text and callers must parse them and handle null.
 */
package com.example.jingpinji.model.bean

class OrderEntity(
    var list: MutableList<OrderItem>,
    var pageinfo: PageInfo
) {

    /**
     * Only the list is printed; pageinfo is left out of the string.
     */
    override fun toString(): String {
        return "OrderEntity(list=$list)"
    }

    /**
     * One order, whose order_item list is non-null even though its scalar fields may be null.
     */
    class OrderItem(
        var id: String?,
        var out_order_id: String?,
        var user_id: String?,
        var total_money: String?,//订单总额
        var items_money: String?,
        var order_status: String?,
        var create_ts: Long?,
        var order_expire_time: Long?,
        var order_id_encry: String?,
        var out_order_id_encry: String?,
        var up_address_status: String?,//是否填写地址
        var order_item: MutableList<OrderItemItem>
    ) {
        override fun toString(): String {
            // The string omits out_order_id_encry and up_address_status.
            return "OrderItem(id=$id, out_order_id=$out_order_id, user_id=$user_id, total_money=$total_money, items_money=$items_money, order_status=$order_status, create_ts=$create_ts, order_expire_time=$order_expire_time, order_id_encry=$order_id_encry, order_item=$order_item)"
        }

        /**
         * One line item; prime_price and num stay as text, for example num "2".
         */
        class OrderItemItem(
            var goods_id: String?,
            var goods_name: String?,
            var goods_url: String?,
            var norms_name: String?,
            var prime_price: String?,
            var num: String?,
            var order_id: String?,
            var out_order_id: String?,
            var item_status: String?,
            var remarks: String?//下单时备注

        ) {
            override fun toString(): String {
                return "OrderItemItem(goods_id=$goods_id, goods_name=$goods_name, goods_url=$goods_url, norms_name=$norms_name, prime_price=$prime_price, num=$num, order_id=$order_id, out_order_id=$out_order_id, item_status=$item_status, remarks=$remarks)"
            }
        }
    }

    /**
     * Each paging field is nullable, so readers need a default before comparing or incrementing.
     */
    class PageInfo(
        var page: Int?,
        var pageSize: Int?,
        var nextPage: Int?,
        var nextAble: Boolean?
    ) {
        override fun toString(): String {
            return "PageInfo(page=$page, pageSize=$pageSize, nextPage=$nextPage, nextAble=$nextAble)"
        }
    }
}

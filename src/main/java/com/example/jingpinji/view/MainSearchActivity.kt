/*
 * Runs a product search screen with local search history. Tapping tvMsg stores the trimmed keyword
 * through GreenDaoManager, redraws the history tags and asks the presenter for the first page.
 * getSearchInfo gets the results back and either shows the grid or the no-results view. The
 * refresh and load-more listeners reuse the shared keyWord and page fields, so they only repeat or
 * extend the last search. Tapping a history tag only fills the input field, and tapping a result
 * item opens a web detail page.
 */
package com.example.jingpinji.view

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.KeyboardUtils
import com.example.jingpinji.api.utils.greendao.GreenDaoManager
import com.example.jingpinji.api.utils.greendao.SearchInfoEntity
import com.example.jingpinji.api.widget.CustomRefreshHeader
import com.example.jingpinji.model.bean.SearchListEntity
import com.example.jingpinji.model.bean.SearchListItem
import com.example.jingpinji.model.contract.SearchContract
import com.example.jingpinji.presenter.SearchImpl
import com.example.jingpinji.view.adapter.ShopSearchAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.activity.BaseMvpActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_search.*

class MainSearchActivity : BaseMvpActivity<SearchContract.SearchView, SearchImpl>(),
    SearchContract.SearchView, View.OnClickListener, ShopSearchAdapter.OnGoodClickListener {
    // Set by a tvMsg search or a history tag tap, then reused by every later refresh and load-more
    // request.
    var keyWord: String = ""
    private var adapter: ShopSearchAdapter? = null
    // One-based page number: a new search or a refresh sets it to 1 and load-more increases it;
    // getSearchInfo reads it to decide whether an empty list means no results.
    private var page = 1

    override fun getLayoutId() = R.layout.activity_search

    override fun initView(rootView: View) {
        setAppBarView(linear)
        // Fills the history tags from stored entries before the screen shows.
        showHis()
        val cHead = CustomRefreshHeader(this)
        cHead.setLlBackgColor(R.color.white)
        smartRefreshLayoutSearch.setRefreshHeader(cHead)
        smartRefreshLayoutSearch.setEnableScrollContentWhenLoaded(true)
        smartRefreshLayoutSearch.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                // The page size is 10; false tells getSearchInfo to replace the list rather than
                // append.
                presenter!!.reqSearchList(page, 10, keyWord, "", "", "", false)
                // The spinner closes after 1000 ms whether or not the response has arrived.
                smartRefreshLayoutSearch.finishRefresh(1000)
            }
        })
        smartRefreshLayoutSearch.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // page is raised before the request, and true makes the response get appended.
                page += 1
                presenter!!.reqSearchList(page, 10, keyWord, "", "", "", true)
                smartRefreshLayoutSearch.finishLoadMore(1000)
            }
        })
        initListener()
        adapter = ShopSearchAdapter(this, this)
        search_recyclerivew.layoutManager = GridLayoutManager(this, 2)
        search_recyclerivew.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                //获取View的LayoutParams
                val lp: GridLayoutManager.LayoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                //获取spanSize
                val spanSize = lp.spanSize

                //获取spanIndex
                val spanIndex = lp.spanIndex

                //获取RecyclerView的布局管理器
                val mGridLayoutManager: GridLayoutManager = (search_recyclerivew.getLayoutManager() as GridLayoutManager)

                // Items that span both columns get no offsets. In the two-column grid the outer
                // edges get 15dp and the inner edges 7.5dp, so each item loses 22.5dp of width and
                // the centre gap (7.5 + 7.5) equals each outer margin.
                if (spanSize != mGridLayoutManager.getSpanCount()) {
                    if (spanIndex == 0) {
                        outRect.left = ConvertUtils.dp2px(15f)
                        outRect.right = ConvertUtils.dp2px(7.5f)
                        outRect.bottom=ConvertUtils.dp2px(15f)
                    } else if (spanIndex == 1) {
                        outRect.left = ConvertUtils.dp2px(7.5f)
                        outRect.right = ConvertUtils.dp2px(15f)
                        outRect.bottom=ConvertUtils.dp2px(15f)
                    }
                }
            }
        })
        search_recyclerivew.adapter = adapter
    }

    override fun onError() {

    }

    fun initListener() {
        tvMsg.setOnClickListener(this)
        img_back.setOnClickListener(this)
        img_del.setOnClickListener(this)
        et_search_key!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Strips spaces as they are typed: "a b" splits to ["a","b"] and is rejoined as
                // "ab". setText fires this callback again with the cleaned text, which no longer
                // contains a space, so it runs only once more.
                if (s.toString().contains(" ")) {
                    val str = s.toString().split(" ")
                    val content = StringBuffer()
                    for (i in str.indices) {
                        content.append(str[i])
                    }
                    et_search_key!!.setText(content.toString())
                    et_search_key!!.setSelection(start)
                }
                // Any edit drops the current results, so the grid never shows results for text
                // that has changed.
                adapter!!.clear()
                // Non-empty text shows the results area, while empty text brings back the history
                // panel and hides the no-results view.
                if (!IsNullOrEmpty.isEmptyString(s.toString())) {
                    smartRefreshLayoutSearch.visibility = View.VISIBLE
                    linear_search.visibility = View.GONE
                } else {
                    smartRefreshLayoutSearch.visibility = View.GONE
                    linear_search.visibility = View.VISIBLE
                    ll_no_search_info.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back -> {
                finish()
            }
            R.id.img_del -> {
                // Deletes every stored history entry, then rebuilds the tags so the cleared state
                // appears at once.
                GreenDaoManager().deleteAll()
                showHis()
            }
            R.id.tvMsg -> {
                // The keyword is trimmed, and blank input shows a toast and returns before
                // anything is stored or requested.
                keyWord = et_search_key.text.trim().toString()
                Log.e("搜索名字：", "====$keyWord=====")
                if (IsNullOrEmpty.isEmptyString(keyWord)) {
                    showToast("请输入要搜索的内容")
                    return
                }
                val searInfo = SearchInfoEntity()
                searInfo.resultTag = keyWord
                // A new history entry is inserted only when searchByWhere(keyWord) returns false.
                val stored = GreenDaoManager().searchByWhere(keyWord)
                if (!stored) {
                    GreenDaoManager().insert(searInfo)
                }
                showHis()
                // A new search always starts from the first page
                page = 1
                presenter!!.reqSearchList(page, 10, keyWord, "", "", "", false)
            }
        }
    }

    override fun getSearchInfo(searchEntity: SearchListEntity, isMore: Boolean) {
        // The empty view appears only for an empty first page. An empty later page keeps the list
        // visible and adds nothing to it.
        if (searchEntity.list.size <= 0 && page <= 1) {
            smartRefreshLayoutSearch.visibility = View.GONE
            linear_search.visibility = View.GONE
            ll_no_search_info.visibility = View.VISIBLE
        } else {
            smartRefreshLayoutSearch.visibility = View.VISIBLE
            linear_search.visibility = View.GONE
            ll_no_search_info.visibility = View.GONE
        }
        // isMore carries back the flag passed to reqSearchList: true appends the page and false
        // replaces the list.
        if (isMore) {
            adapter!!.addDatas(searchEntity.list as ArrayList<SearchListItem>)
        } else {
            adapter!!.setDatas(searchEntity.list as ArrayList<SearchListItem>)
        }
    }

    // Each call builds a new tag adapter from a fresh findAll snapshot. The click listener
    // captures that same list, so tag positions map to the entries that are shown.
    fun showHis() {
        val info: List<SearchInfoEntity> = GreenDaoManager().findAll()!!
        val adapter: TagAdapter<SearchInfoEntity> = object : TagAdapter<SearchInfoEntity>(info) {
                override fun getView(parent: FlowLayout, position: Int, searchInfo: SearchInfoEntity): View {
                    val view: TextView = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, parent, false) as TextView
                    view.text = searchInfo.resultTag
                    return view
                }
            }
        tag_history.adapter = adapter
        tag_history.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                KeyboardUtils.hideKeyboard(et_search_key)
                // The tag text goes into the field, and the TextWatcher then clears the results
                // and shows the results area. No request is sent until tvMsg is tapped.
                keyWord = info.get(position).resultTag
                et_search_key.setText(keyWord)
                return false
            }
        })
        tag_history.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: MutableSet<Int>?) {
            }
        })
        // Marks the first tag as selected each time the history is rebuilt.
        adapter!!.setSelectedList(0)
    }

    // The detail URL carries the stored TOKEN value and the item's goods_id as query parameters.
    override fun onOperate(goodItem:SearchListItem) {
        X5WebViewActivity.openH5(
            this,
            "https://m.shop.example/goodsDetail?token="+ SPStaticUtils.getString("TOKEN")+"&goods_id="+goodItem.goods_id
        )
    }
}

/*
 * Shows a shop screen with a category list and a product list where each category's products
 * follow a header row, and a header is pinned by StickyHeaderItemDecoration. Data arrives in a
 * chain: initData requests categories, and only their success requests products, which are then
 * grouped under each category in category order and handed to the product adapter. After each
 * load, a map from category code to header row index lets a category tap jump the product list.
 * Scrolling the products walks back to the nearest header to highlight the matching category. The
 * index order of shopCategoryList ties both lists together, while two flags keep the sticky header
 * off until real rows exist and stop scroll callbacks from overriding a tap.
 */
package com.valledor.rtksurvey.activity.other

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.uiwidgets.StickyHeaderItemDecoration
import com.valledor.network.api.GetProductCategoryListApi
import com.valledor.network.api.GetProductListApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.ShopCategoryAdapter
import com.valledor.rtksurvey.adapter.ShopProductAdapter
import com.valledor.rtksurvey.bean.ShopCategoryBean
import com.valledor.rtksurvey.bean.ShopCategoryWithProductsBean
import com.valledor.rtksurvey.bean.ShopProductBean
import com.valledor.rtksurvey.databinding.ActivityShopBinding
import com.valledor.rtksurvey.utils.ECommerceLauncher

/**
 * Acts as the provider for the sticky header decoration, which asks which row heads a given row,
 * whether a row is a header, and which view to draw. All three answers come from scanning
 * shopProductAdapter.items for ShopCategoryBean entries. They therefore depend on the product
 * adapter holding category rows between product rows.
 */
class ShopActivity : BaseActivity<ActivityShopBinding>(), StickyHeaderItemDecoration.StickyHeaderProvider {

    /**
     * Set only inside the posted block in addDecorationIfNeeded and never cleared. While it is
     * false, the header callbacks answer NO_POSITION or false.
     */
    private var hasAddedDecoration = false
    /**
     * True from a category tap until the runnable posted in scrollToCategory runs. While it is
     * set, updateCategorySelection ignores scroll callbacks, so the jump it triggers cannot move
     * the selection away from the tapped category.
     */
    private var isManualScrolling = false

    /**
     * Created on first use in initRvCategory. Enabling the state view lets an empty list show the
     * layout set there.
     */
    private val shopCategoryAdapter by lazy {
        ShopCategoryAdapter().apply {
            isStateViewEnable = true
        }
    }
    /**
     * Starts empty and is filled through updateList with grouped data. Because its state view is
     * enabled, the code treats a single row of type EMPTY_VIEW as that state view rather than as
     * data.
     */
    private val shopProductAdapter by lazy {
        ShopProductAdapter(emptyList()).apply {
            isStateViewEnable = true
        }
    }

    /**
     * Its order defines the index space shared by the category adapter, the product grouping and
     * every index lookup. It is replaced whole on each load and never changed in place.
     */
    private var shopCategoryList: List<ShopCategoryBean> = emptyList()
    /**
     * Flat product list sorted by categoryCode; it is read only when grouping products under
     * categories.
     */
    private var shopProductList: List<ShopProductBean> = emptyList()
    /**
     * Maps a category code to the adapter index of its header row in the product list. It is
     * rebuilt after every updateList, and if two headers share a code the later index wins.
     * Example: items [A, a1, a2, B, b1] give {A=0, B=3}.
     */
    private val categoryPositionMap = mutableMapOf<String, Int>()

    /**
     * Returns the index of the nearest header row at or above itemPosition by walking backwards
     * through the adapter items. Example: with items [A, a1, a2, B, b1], position 2 gives 0 and
     * position 4 gives 3. Returns NO_POSITION before the decoration is added, for a position
     * outside 0 until itemCount, when no header precedes the row, or when reading the items
     * throws.
     */
    override fun getHeaderPositionForItem(itemPosition: Int) : Int {
        // 沒有 Decoration 時返回無效位置
        if (!hasAddedDecoration) {
            return RecyclerView.NO_POSITION
        }

        // The loop bounds each index by both itemCount and items.size, so a count that includes a
        // state view row cannot index past the items list.
        val itemCount = shopProductAdapter.itemCount

        if (itemPosition < 0 || itemPosition >= itemCount) {
            return RecyclerView.NO_POSITION
        }

        try {
            val items = shopProductAdapter.items
            for (i in itemPosition downTo 0) {
                if (i < itemCount && i < items.size && items[i] is ShopCategoryBean) {
                    return i
                }
            }
        } catch (e: Exception) {
            // 任何錯誤都返回無效位置，避免崩潰
        }

        return RecyclerView.NO_POSITION
    }

    /**
     * Inflates a fresh header view on every call and fills it with the category name at
     * headerPosition. The view takes its layout params from parent but is not attached to it. When
     * the position is out of range, is not a ShopCategoryBean, or reading items throws, the name
     * is set to an empty string so the decoration still receives a view.
     */
    override fun getHeaderView(parent: RecyclerView, headerPosition: Int) : View {
        val headerView =
            layoutInflater.inflate(
                com.valledor.common.R.layout.item_shop_category_sticky_header,
                parent,
                false
            )
        val tvCategoryName = headerView.findViewById<TextView>(com.valledor.common.R.id.tv_name)
        
        // 安全地獲取分類名稱
        try {
            val items = shopProductAdapter.items
            // A negative headerPosition passes this check but makes items[...] throw, and the
            // catch below turns that into an empty name.
            if (headerPosition < items.size && items[headerPosition] is ShopCategoryBean) {
                val categoryBean = items[headerPosition] as ShopCategoryBean
                tvCategoryName.text = categoryBean.name
            } else {
                tvCategoryName.text = ""
            }
        } catch (e: Exception) {
            tvCategoryName.text = ""
        }
        
        return headerView
    }

    /**
     * Decides whether a row is a header by whether its item is a ShopCategoryBean. A negative
     * position fails inside items[...] and is caught as false, and every row answers false until
     * the decoration is added.
     */
    override fun isHeader(itemPosition: Int) : Boolean {
        // 沒有 Decoration 時不處理
        if (!hasAddedDecoration) {
            return false
        }
        return try {
            val items = shopProductAdapter.items
            (itemPosition < items.size && items[itemPosition] is ShopCategoryBean)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Adds a toolbar with a back button and the screen title. The immersive status bar feature is
     * attached only from onBindingReady, once the toolbar's binding exists.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.activity_shop),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    /**
     * Both lists get their adapters, state views and listeners here. The network callbacks later
     * only submit data to them.
     */
    override fun initView() {
        initRvCategory()
        initRvProduct()
    }

    /**
     * Starts the load chain with categories. Products are requested only from the category success
     * callback, because grouping them needs the category list.
     */
    override fun initData() {
        refreshCategoryData()
    }

    /**
     * Sets up the category list and its tap handling. A tap on another category marks it selected
     * and jumps the product list to that category's header, while a tap on the already selected
     * row does nothing.
     */
    private fun initRvCategory(){
        binding.rvCategory.let {
            it.adapter = shopCategoryAdapter
            // With no item animator, row changes in this list are applied without animation.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context)
        }
        shopCategoryAdapter.setStateViewLayout(
            shopCategoryAdapter.context,
            com.valledor.common.R.layout.layout_empty
        )
        // Clicks closer together than 50 ms are debounced. The position is an adapter position,
        // which is also an index into shopCategoryList because the adapter was given that same
        // list.
        shopCategoryAdapter.setOnDebouncedItemClick(50) { _, _, position ->
            if (shopCategoryAdapter.selectedPosition == position) {
                return@setOnDebouncedItemClick
            }
            // Selection is set before scrolling, so the highlight changes even when
            // scrollToCategory returns early because the category has no header row yet.
            shopCategoryAdapter.setSelected(position)
            scrollToCategory(position)
        }
    }

    /**
     * Sets up the product list. Scroll events drive the category highlight, and the buy action
     * hands the product's URL to ECommerceLauncher.
     */
    private fun initRvProduct(){
        binding.rvProduct.let {
            it.adapter = shopProductAdapter
            it.layoutManager = LinearLayoutManager(it.context)
            
            // 添加滾動監聽
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Runs on every scroll callback, which can include the jump made by
                    // scrollToPositionWithOffset after a category tap. The isManualScrolling check
                    // inside filters those out.
                    updateCategorySelection()
                }
            })
        }
        shopProductAdapter.setStateViewLayout(
            shopProductAdapter.context,
            com.valledor.common.R.layout.layout_empty
        )
        shopProductAdapter.setOnBuyClickListener(object : ShopProductAdapter.OnBuyClickListener{
            override fun onBuyClick(product: ShopProductBean) {
                // Passes the adapter's context and the product's productUrl unchanged.
                ECommerceLauncher.launch(shopProductAdapter.context, product.productUrl)
            }
        })
    }

    /**
     * Fills both lists from in-code literals and repeats the steps of the two network callbacks.
     * It groups products under categories, updates the adapter, adds the decoration, builds the
     * position map and selects the first category.
     */
    private fun loadMockData() {
        val mockCategoryList = listOf(
            ShopCategoryBean("1", "热销推荐", "HOT_SALE"),
            ShopCategoryBean("2", "数码产品", "DIGITAL"),
            ShopCategoryBean("3", "服装鞋包", "CLOTHING"),
            ShopCategoryBean("4", "食品饮料", "FOOD"),
            ShopCategoryBean("5", "家居生活", "HOME"),
            ShopCategoryBean("6", "美妆个护", "BEAUTY"),
            ShopCategoryBean("7", "运动户外", "SPORTS"),
            ShopCategoryBean("8", "图书文娱", "BOOKS"),
            ShopCategoryBean("9", "母婴玩具", "BABY"),
            ShopCategoryBean("10", "汽车用品", "AUTO"),
            ShopCategoryBean("11", "宠物用品", "PET"),
            ShopCategoryBean("12", "珠宝配饰", "JEWELRY"),
            ShopCategoryBean("13", "医药保健", "HEALTH"),
            ShopCategoryBean("14", "办公用品", "OFFICE"),
            ShopCategoryBean("15", "家用电器", "APPLIANCE"),
            ShopCategoryBean("16", "酒水茶饮", "DRINK"),
            ShopCategoryBean("17", "生鲜果蔬", "FRESH"),
            ShopCategoryBean("18", "厨房用具", "KITCHEN"),
            ShopCategoryBean("19", "床上用品", "BEDDING"),
            ShopCategoryBean("20", "灯具照明", "LIGHTING"),
            ShopCategoryBean("21", "五金工具", "HARDWARE"),
            ShopCategoryBean("22", "乐器音响", "MUSIC"),
            ShopCategoryBean("23", "摄影摄像", "CAMERA"),
            ShopCategoryBean("24", "钟表眼镜", "WATCH"),
            ShopCategoryBean("25", "礼品鲜花", "GIFT")
        )
        // Sorted by id as strings, so ids run 1, 10, 11 ... 19, 2, 20 ..., and that string order
        // is the index order both lists use here.
        shopCategoryList = mockCategoryList.sortedBy { it.id }
        shopCategoryAdapter.submitList(shopCategoryList)

        val mockProductList = listOf(
            ShopProductBean("1", "iPhone 15 Pro", "全新A17 Pro芯片，钛金属设计", "P001", "https://example.com/product/1", "HOT_SALE", 7999.00, 8999.00, "https://picsum.photos/400/400?random=1"),
            ShopProductBean("2", "戴森吹风机", "智能温控，呵护秀发", "P002", "https://example.com/product/2", "HOT_SALE", 2990.00, 3190.00, "https://picsum.photos/400/400?random=2"),
            ShopProductBean("3", "AirPods Pro 2", "主动降噪，空间音频", "P003", "https://example.com/product/3", "HOT_SALE", 1899.00, 1999.00, "https://picsum.photos/400/400?random=3"),
            ShopProductBean("4", "MacBook Pro 14", "M3 Pro芯片，专业性能", "P004", "https://example.com/product/4", "DIGITAL", 14999.00, 15999.00, "https://picsum.photos/400/400?random=4"),
            ShopProductBean("5", "iPad Air", "轻薄便携，性能强劲", "P005", "https://example.com/product/5", "DIGITAL", 4799.00, 4999.00, "https://picsum.photos/400/400?random=5"),
            ShopProductBean("6", "索尼WH-1000XM5", "旗舰降噪耳机", "P006", "https://example.com/product/6", "DIGITAL", 2499.00, 2799.00, "https://picsum.photos/400/400?random=6"),
            ShopProductBean("7", "小米13 Ultra", "徕卡光学镜头，专业影像", "P007", "https://example.com/product/7", "DIGITAL", 5999.00, 6499.00, "https://picsum.photos/400/400?random=7"),
            ShopProductBean("8", "Nike Air Max 270", "经典气垫，舒适透气", "P008", "https://example.com/product/8", "CLOTHING", 899.00, 1099.00, "https://picsum.photos/400/400?random=8"),
            ShopProductBean("9", "优衣库羽绒服", "轻薄保暖，时尚百搭", "P009", "https://example.com/product/9", "CLOTHING", 499.00, 599.00, "https://picsum.photos/400/400?random=9"),
            ShopProductBean("10", "LV经典手提包", "奢华品质，经典设计", "P010", "https://example.com/product/10", "CLOTHING", 12999.00, 13999.00, "https://picsum.photos/400/400?random=10"),
            ShopProductBean("11", "三只松鼠坚果礼盒", "精选坚果，健康美味", "P011", "https://example.com/product/11", "FOOD", 129.00, 159.00, "https://picsum.photos/400/400?random=11"),
            ShopProductBean("12", "茅台飞天53度", "国酒经典，酱香浓郁", "P012", "https://example.com/product/12", "FOOD", 2899.00, 2999.00, "https://picsum.photos/400/400?random=12"),
            ShopProductBean("13", "星巴克咖啡豆", "精选阿拉比卡，醇香浓郁", "P013", "https://example.com/product/13", "FOOD", 89.00, 99.00, "https://picsum.photos/400/400?random=13"),
            ShopProductBean("14", "小米扫地机器人", "智能规划，深度清洁", "P014", "https://example.com/product/14", "HOME", 1999.00, 2299.00, "https://picsum.photos/400/400?random=14"),
            ShopProductBean("15", "无印良品收纳盒", "简约设计，实用美观", "P015", "https://example.com/product/15", "HOME", 59.00, 79.00, "https://picsum.photos/400/400?random=15"),
            ShopProductBean("16", "飞利浦空气炸锅", "少油烹饪，健康美味", "P016", "https://example.com/product/16", "HOME", 699.00, 899.00, "https://picsum.photos/400/400?random=16"),
            ShopProductBean("17", "雅诗兰黛小棕瓶", "修护精华，抗初老神器", "P017", "https://example.com/product/17", "BEAUTY", 780.00, 890.00, "https://picsum.photos/400/400?random=17"),
            ShopProductBean("18", "SK-II神仙水", "改善肤质，焕发光彩", "P018", "https://example.com/product/18", "BEAUTY", 1299.00, 1499.00, "https://picsum.photos/400/400?random=18"),
            ShopProductBean("19", "兰蔻粉水", "温和保湿，舒缓肌肤", "P019", "https://example.com/product/19", "BEAUTY", 350.00, 420.00, "https://picsum.photos/400/400?random=19"),
            ShopProductBean("20", "欧莱雅面膜套装", "深层补水，多效修护", "P020", "https://example.com/product/20", "BEAUTY", 199.00, 259.00, "https://picsum.photos/400/400?random=20"),
            ShopProductBean("21", "李宁篮球鞋", "专业缓震，助力突破", "P021", "https://example.com/product/21", "SPORTS", 599.00, 799.00, "https://picsum.photos/400/400?random=21"),
            ShopProductBean("22", "迪卡侬瑜伽垫", "防滑耐用，舒适健身", "P022", "https://example.com/product/22", "SPORTS", 89.00, 129.00, "https://picsum.photos/400/400?random=22"),
            ShopProductBean("23", "北面冲锋衣", "防风防水，户外必备", "P023", "https://example.com/product/23", "SPORTS", 1299.00, 1599.00, "https://picsum.photos/400/400?random=23"),
            ShopProductBean("24", "Keep智能手环", "运动监测，健康管理", "P024", "https://example.com/product/24", "SPORTS", 299.00, 399.00, "https://picsum.photos/400/400?random=24"),
            ShopProductBean("25", "《人类简史》", "从动物到上帝的演化历程", "P025", "https://example.com/product/25", "BOOKS", 68.00, 88.00, "https://picsum.photos/400/400?random=25"),
            ShopProductBean("26", "《三体》全集", "刘慈欣科幻巨著", "P026", "https://example.com/product/26", "BOOKS", 99.00, 129.00, "https://picsum.photos/400/400?random=26"),
            ShopProductBean("27", "Kindle电子书阅读器", "护眼屏幕，海量书籍", "P027", "https://example.com/product/27", "BOOKS", 658.00, 798.00, "https://picsum.photos/400/400?random=27"),
            ShopProductBean("28", "晨光文具套装", "学生必备，品质保证", "P028", "https://example.com/product/28", "BOOKS", 49.00, 69.00, "https://picsum.photos/400/400?random=28"),
            ShopProductBean("29", "好奇纸尿裤", "柔软透气，呵护宝宝", "P029", "https://example.com/product/29", "BABY", 199.00, 239.00, "https://picsum.photos/400/400?random=29"),
            ShopProductBean("30", "乐高积木城堡", "开发智力，创意无限", "P030", "https://example.com/product/30", "BABY", 599.00, 699.00, "https://picsum.photos/400/400?random=30"),
            ShopProductBean("31", "飞利浦新安怡奶瓶", "防胀气设计，安全材质", "P031", "https://example.com/product/31", "BABY", 129.00, 159.00, "https://picsum.photos/400/400?random=31"),
            ShopProductBean("32", "费雪婴儿摇椅", "安抚哄睡，解放双手", "P032", "https://example.com/product/32", "BABY", 399.00, 499.00, "https://picsum.photos/400/400?random=32"),
            ShopProductBean("33", "米其林轮胎", "静音舒适，安全耐磨", "P033", "https://example.com/product/33", "AUTO", 699.00, 799.00, "https://picsum.photos/400/400?random=33"),
            ShopProductBean("34", "70迈行车记录仪", "高清夜视，智能监控", "P034", "https://example.com/product/34", "AUTO", 299.00, 399.00, "https://picsum.photos/400/400?random=34"),
            ShopProductBean("35", "3M车载空气净化器", "除甲醛异味，清新空气", "P035", "https://example.com/product/35", "AUTO", 399.00, 499.00, "https://picsum.photos/400/400?random=35"),
            ShopProductBean("36", "龟牌洗车套装", "专业清洁，光亮如新", "P036", "https://example.com/product/36", "AUTO", 159.00, 199.00, "https://picsum.photos/400/400?random=36"),
            ShopProductBean("37", "皇家猫粮10kg", "营养均衡，猫咪最爱", "P037", "https://example.com/product/37", "PET", 399.00, 459.00, "https://picsum.photos/400/400?random=37"),
            ShopProductBean("38", "小佩智能饮水机", "循环过滤，鼓励饮水", "P038", "https://example.com/product/38", "PET", 299.00, 399.00, "https://picsum.photos/400/400?random=38"),
            ShopProductBean("39", "猫爬架豪华版", "多层设计，娱乐休息", "P039", "https://example.com/product/39", "PET", 599.00, 799.00, "https://picsum.photos/400/400?random=39"),
            ShopProductBean("40", "宠物自动喂食器", "定时定量，出门无忧", "P040", "https://example.com/product/40", "PET", 259.00, 329.00, "https://picsum.photos/400/400?random=40"),
            ShopProductBean("41", "周大福黄金项链", "足金999，经典款式", "P041", "https://example.com/product/41", "JEWELRY", 3999.00, 4299.00, "https://picsum.photos/400/400?random=41"),
            ShopProductBean("42", "施华洛世奇水晶手链", "璀璨夺目，优雅时尚", "P042", "https://example.com/product/42", "JEWELRY", 899.00, 1099.00, "https://picsum.photos/400/400?random=42"),
            ShopProductBean("43", "潘多拉串珠手链", "DIY组合，独特个性", "P043", "https://example.com/product/43", "JEWELRY", 1299.00, 1499.00, "https://picsum.photos/400/400?random=43"),
            ShopProductBean("44", "卡地亚对戒", "经典LOVE系列", "P044", "https://example.com/product/44", "JEWELRY", 8999.00, 9999.00, "https://picsum.photos/400/400?random=44"),
            ShopProductBean("45", "善存多维元素片", "补充维生素，增强免疫", "P045", "https://example.com/product/45", "HEALTH", 129.00, 159.00, "https://picsum.photos/400/400?random=45"),
            ShopProductBean("46", "鱼跃血压计", "精准测量，家用必备", "P046", "https://example.com/product/46", "HEALTH", 199.00, 259.00, "https://picsum.photos/400/400?random=46"),
            ShopProductBean("47", "汤臣倍健蛋白粉", "增强体质，营养补充", "P047", "https://example.com/product/47", "HEALTH", 299.00, 359.00, "https://picsum.photos/400/400?random=47"),
            ShopProductBean("48", "欧姆龙体温计", "快速测温，安全卫生", "P048", "https://example.com/product/48", "HEALTH", 89.00, 119.00, "https://picsum.photos/400/400?random=48"),
            ShopProductBean("49", "得力订书机套装", "办公必备，耐用实惠", "P049", "https://example.com/product/49", "OFFICE", 39.00, 59.00, "https://picsum.photos/400/400?random=49"),
            ShopProductBean("50", "惠普打印机", "无线打印，高效便捷", "P050", "https://example.com/product/50", "OFFICE", 899.00, 1099.00, "https://picsum.photos/400/400?random=50"),
            ShopProductBean("51", "乐歌升降桌", "站坐交替，健康办公", "P051", "https://example.com/product/51", "OFFICE", 1599.00, 1999.00, "https://picsum.photos/400/400?random=51"),
            ShopProductBean("52", "罗技无线键鼠套装", "静音设计，舒适手感", "P052", "https://example.com/product/52", "OFFICE", 299.00, 399.00, "https://picsum.photos/400/400?random=52"),
            ShopProductBean("53", "海尔冰箱双门", "节能静音，大容量", "P053", "https://example.com/product/53", "APPLIANCE", 2999.00, 3499.00, "https://picsum.photos/400/400?random=53"),
            ShopProductBean("54", "美的洗衣机", "智能变频，洗护合一", "P054", "https://example.com/product/54", "APPLIANCE", 1999.00, 2399.00, "https://picsum.photos/400/400?random=54"),
            ShopProductBean("55", "格力空调1.5匹", "一级能效，快速制冷", "P055", "https://example.com/product/55", "APPLIANCE", 2799.00, 3299.00, "https://picsum.photos/400/400?random=55"),
            ShopProductBean("56", "九阳豆浆机", "免滤破壁，营养美味", "P056", "https://example.com/product/56", "APPLIANCE", 399.00, 499.00, "https://picsum.photos/400/400?random=56"),
            ShopProductBean("57", "五粮液52度", "浓香经典，国宴佳酿", "P057", "https://example.com/product/57", "DRINK", 1299.00, 1499.00, "https://picsum.photos/400/400?random=57"),
            ShopProductBean("58", "拉菲红酒2019", "法国原瓶进口，醇厚优雅", "P058", "https://example.com/product/58", "DRINK", 3999.00, 4599.00, "https://picsum.photos/400/400?random=58"),
            ShopProductBean("59", "西湖龙井特级", "明前春茶，清香甘醇", "P059", "https://example.com/product/59", "DRINK", 599.00, 799.00, "https://picsum.photos/400/400?random=59"),
            ShopProductBean("60", "农夫山泉矿泉水24瓶", "天然弱碱性，健康好水", "P060", "https://example.com/product/60", "DRINK", 45.00, 59.00, "https://picsum.photos/400/400?random=60"),
            ShopProductBean("61", "智利进口车厘子", "JJ级大果，鲜甜多汁", "P061", "https://example.com/product/61", "FRESH", 199.00, 259.00, "https://picsum.photos/400/400?random=61"),
            ShopProductBean("62", "澳洲牛排套餐", "谷饲牛肉，口感细腻", "P062", "https://example.com/product/62", "FRESH", 299.00, 399.00, "https://picsum.photos/400/400?random=62"),
            ShopProductBean("63", "有机蔬菜礼盒", "无农药残留，新鲜配送", "P063", "https://example.com/product/63", "FRESH", 89.00, 119.00, "https://picsum.photos/400/400?random=63"),
            ShopProductBean("64", "挪威三文鱼", "深海捕捞，营养丰富", "P064", "https://example.com/product/64", "FRESH", 159.00, 199.00, "https://picsum.photos/400/400?random=64"),
            ShopProductBean("65", "双立人刀具套装", "德国工艺，锋利耐用", "P065", "https://example.com/product/65", "KITCHEN", 1299.00, 1599.00, "https://picsum.photos/400/400?random=65"),
            ShopProductBean("66", "苏泊尔炒锅不粘锅", "少油烟，易清洗", "P066", "https://example.com/product/66", "KITCHEN", 299.00, 399.00, "https://picsum.photos/400/400?random=66"),
            ShopProductBean("67", "乐扣保鲜盒套装", "密封保鲜，安全材质", "P067", "https://example.com/product/67", "KITCHEN", 159.00, 199.00, "https://picsum.photos/400/400?random=67"),
            ShopProductBean("68", "摩飞多功能料理锅", "煎烤蒸煮，一锅多用", "P068", "https://example.com/product/68", "KITCHEN", 599.00, 799.00, "https://picsum.photos/400/400?random=68"),
            ShopProductBean("69", "水星家纺四件套", "纯棉面料，亲肤舒适", "P069", "https://example.com/product/69", "BEDDING", 399.00, 599.00, "https://picsum.photos/400/400?random=69"),
            ShopProductBean("70", "富安娜蚕丝被", "100%桑蚕丝，保暖透气", "P070", "https://example.com/product/70", "BEDDING", 1299.00, 1699.00, "https://picsum.photos/400/400?random=70"),
            ShopProductBean("71", "记忆棉枕头", "慢回弹设计，呵护颈椎", "P071", "https://example.com/product/71", "BEDDING", 199.00, 299.00, "https://picsum.photos/400/400?random=71"),
            ShopProductBean("72", "罗莱毛毯加厚", "法兰绒材质，柔软保暖", "P072", "https://example.com/product/72", "BEDDING", 259.00, 359.00, "https://picsum.photos/400/400?random=72"),
            ShopProductBean("73", "飞利浦LED吸顶灯", "节能护眼，智能调光", "P073", "https://example.com/product/73", "LIGHTING", 399.00, 599.00, "https://picsum.photos/400/400?random=73"),
            ShopProductBean("74", "欧普台灯护眼灯", "无频闪，保护视力", "P074", "https://example.com/product/74", "LIGHTING", 299.00, 399.00, "https://picsum.photos/400/400?random=74"),
            ShopProductBean("75", "水晶吊灯客厅灯", "奢华设计，璀璨夺目", "P075", "https://example.com/product/75", "LIGHTING", 1999.00, 2599.00, "https://picsum.photos/400/400?random=75"),
            ShopProductBean("76", "小米智能灯泡", "APP控制，1600万色", "P076", "https://example.com/product/76", "LIGHTING", 59.00, 79.00, "https://picsum.photos/400/400?random=76"),
            ShopProductBean("77", "博世电钻套装", "家用多功能，强劲动力", "P077", "https://example.com/product/77", "HARDWARE", 599.00, 799.00, "https://picsum.photos/400/400?random=77"),
            ShopProductBean("78", "史丹利工具箱", "专业级工具，齐全配置", "P078", "https://example.com/product/78", "HARDWARE", 399.00, 499.00, "https://picsum.photos/400/400?random=78"),
            ShopProductBean("79", "3M防护口罩", "N95级别，安全防护", "P079", "https://example.com/product/79", "HARDWARE", 89.00, 119.00, "https://picsum.photos/400/400?random=79"),
            ShopProductBean("80", "得力螺丝刀套装", "精密维修，多规格", "P080", "https://example.com/product/80", "HARDWARE", 59.00, 89.00, "https://picsum.photos/400/400?random=80"),
            ShopProductBean("81", "雅马哈电钢琴", "88键重锤，真实手感", "P081", "https://example.com/product/81", "MUSIC", 3999.00, 4999.00, "https://picsum.photos/400/400?random=81"),
            ShopProductBean("82", "BOSE音响蓝牙", "360度环绕，震撼音质", "P082", "https://example.com/product/82", "MUSIC", 1999.00, 2499.00, "https://picsum.photos/400/400?random=82"),
            ShopProductBean("83", "卡马民谣吉他", "初学者首选，音色温暖", "P083", "https://example.com/product/83", "MUSIC", 599.00, 799.00, "https://picsum.photos/400/400?random=83"),
            ShopProductBean("84", "天猫精灵智能音箱", "语音控制，智能家居", "P084", "https://example.com/product/84", "MUSIC", 299.00, 399.00, "https://picsum.photos/400/400?random=84"),
            ShopProductBean("85", "佳能EOS R6", "全画幅微单，专业性能", "P085", "https://example.com/product/85", "CAMERA", 15999.00, 17999.00, "https://picsum.photos/400/400?random=85"),
            ShopProductBean("86", "大疆无人机Mini 3", "轻巧便携，4K拍摄", "P086", "https://example.com/product/86", "CAMERA", 3999.00, 4599.00, "https://picsum.photos/400/400?random=86"),
            ShopProductBean("87", "GoPro运动相机", "防水防抖，极限运动", "P087", "https://example.com/product/87", "CAMERA", 2999.00, 3499.00, "https://picsum.photos/400/400?random=87"),
            ShopProductBean("88", "曼富图三脚架", "稳定支撑，专业拍摄", "P088", "https://example.com/product/88", "CAMERA", 899.00, 1199.00, "https://picsum.photos/400/400?random=88"),
            ShopProductBean("89", "劳力士水鬼", "经典潜水表，保值之选", "P089", "https://example.com/product/89", "WATCH", 69999.00, 75999.00, "https://picsum.photos/400/400?random=89"),
            ShopProductBean("90", "卡西欧G-SHOCK", "防震防水，运动必备", "P090", "https://example.com/product/90", "WATCH", 899.00, 1099.00, "https://picsum.photos/400/400?random=90"),
            ShopProductBean("91", "雷朋太阳镜", "经典飞行员款，防紫外线", "P091", "https://example.com/product/91", "WATCH", 899.00, 1199.00, "https://picsum.photos/400/400?random=91"),
            ShopProductBean("92", "依视路防蓝光眼镜", "保护视力，缓解疲劳", "P092", "https://example.com/product/92", "WATCH", 599.00, 799.00, "https://picsum.photos/400/400?random=92"),
            ShopProductBean("93", "99朵红玫瑰花束", "爱情表白，浪漫惊喜", "P093", "https://example.com/product/93", "GIFT", 599.00, 799.00, "https://picsum.photos/400/400?random=93"),
            ShopProductBean("94", "费列罗巧克力礼盒", "甜蜜心意，精美包装", "P094", "https://example.com/product/94", "GIFT", 199.00, 259.00, "https://picsum.photos/400/400?random=94"),
            ShopProductBean("95", "定制水晶摆件", "刻字定制，纪念珍藏", "P095", "https://example.com/product/95", "GIFT", 399.00, 499.00, "https://picsum.photos/400/400?random=95"),
            ShopProductBean("96", "永生花玻璃罩", "永不凋谢，浪漫永恒", "P096", "https://example.com/product/96", "GIFT", 299.00, 399.00, "https://picsum.photos/400/400?random=96")
        )
        // The per-category filter below keeps this order inside each group.
        shopProductList = mockProductList.sortedBy { it.categoryCode }

        // Builds one entry per category in shopCategoryList order, each with the products whose
        // categoryCode equals its code. A category with no products still gets an entry, and a
        // product whose code matches no category is left out.
        val shopProductStickyList = shopCategoryList.map { cat ->
            ShopCategoryWithProductsBean(cat, shopProductList.filter { pdt -> pdt.categoryCode == cat.code })
        }
        // The decoration check and the position map both read the adapter's items, so they run
        // after this update.
        shopProductAdapter.updateList(shopProductStickyList)
        addDecorationIfNeeded()
        buildCategoryPositionMap()

        // 默認選中第一個分類
        if (shopCategoryList.isNotEmpty()) {
            // The first category is selected; after that, product scrolling moves the selection
            // along with the first visible row.
            shopCategoryAdapter.setSelected(0)
        }
    }

    /**
     * Requests the category list. On success with non-null data it replaces shopCategoryList,
     * shows it, and only then requests products. A null data field or a failure stops the chain
     * with a toast and leaves the current lists as they were.
     */
    private fun refreshCategoryData() {
        EasyHttp.get(this)
            .api(GetProductCategoryListApi())
            .request(object : OnHttpListener<HttpData<List<GetProductCategoryListApi.Bean>>> {
                override fun onHttpSuccess(resultBean: HttpData<List<GetProductCategoryListApi.Bean>>) {
                    val dataList = resultBean.data

                    if (dataList != null) {
                        // Sorted by id, with numeric ids compared as numbers so "2" sorts before
                        // "10"; any non-numeric ids follow in string order. This order fixes the
                        // indices shared by the category adapter, scrollToCategory,
                        // updateCategorySelection and findPreviousCategoryPosition.
                        shopCategoryList = dataList.map { bean ->
                            ShopCategoryBean(
                                id = bean.id,
                                name = bean.name,
                                code = bean.code
                            )
                        }.sortedWith(compareBy<ShopCategoryBean>({ it.id.toLongOrNull() ?: Long.MAX_VALUE }, { it.id }))
                        shopCategoryAdapter.submitList(shopCategoryList)
                        // Products are requested only after the new category list is set, because
                        // refreshProductData groups products by shopCategoryList.
                        refreshProductData()
                    } else {
                        Toaster.show(R.string.http_data_error)
                    }
                }
                override fun onHttpFail(throwable: Throwable) {
                    // The server's msg is shown only when the failure is a ResultException whose
                    // httpData carries a non-null msg. Otherwise the generic data error string is
                    // used.
                    val msg = (throwable as? ResultException)?.httpData?.msg ?: getString(R.string.http_data_error)
                    Toaster.show(msg)
                }
            })
    }

    /**
     * Requests the product list, converts each entry into a ShopProductBean, and groups the result
     * under the current shopCategoryList before updating the product adapter. Null data or a
     * failure shows the product error text and leaves the product list as it was.
     */
    private fun refreshProductData() {
        EasyHttp.get(this)
            .api(GetProductListApi())
            .request(object : OnHttpListener<HttpData<List<GetProductListApi.Bean>>> {
                override fun onHttpSuccess(resultBean: HttpData<List<GetProductListApi.Bean>>) {
                    val dataList = resultBean.data

                    if (dataList != null) {
                        // Sorted by categoryCode as strings. sortedBy is stable, so products with
                        // the same code keep the server's order.
                        shopProductList = dataList.map { bean ->
                            ShopProductBean(
                                id = bean.id,
                                productName = bean.productName,
                                productIntroduction = bean.productIntroduction,
                                productCode = bean.productCode,
                                productUrl = bean.productUrl,
                                categoryCode = bean.categoryCode,
                                price = bean.price,
                                originalPrice = bean.originalPrice,
                                mainImageUrl = bean.mainImageUrl
                            )
                        }.sortedBy { it.categoryCode }

                        // Built from the category list set just before this request, so every
                        // category gets a header even when it has no products.
                        val shopProductStickyList = shopCategoryList.map { cat ->
                            ShopCategoryWithProductsBean(cat, shopProductList.filter { pdt -> pdt.categoryCode == cat.code })
                        }
                        // After the first success, addDecorationIfNeeded does nothing.
                        // buildCategoryPositionMap must still run on every update, because header
                        // indices shift when group sizes change.
                        shopProductAdapter.updateList(shopProductStickyList)
                        addDecorationIfNeeded()
                        buildCategoryPositionMap()

                        if (shopCategoryList.isNotEmpty()) {
                            // Resets the highlight to the first category after each product load,
                            // whatever was selected before.
                            shopCategoryAdapter.setSelected(0)
                        }
                    } else {
                        Toaster.show(R.string.http_product_data_error)
                    }
                }
                override fun onHttpFail(throwable: Throwable) {
                    val msg = (throwable as? ResultException)?.httpData?.msg ?: getString(R.string.http_product_data_error)
                    Toaster.show(msg)
                }
            })
    }

    /**
     * Adds the sticky header decoration at most once, and only when the adapter holds a row that
     * is not the state view. The addition is posted to the list's queue, so it runs after this
     * call returns. The flag is checked again inside the posted block because several calls can
     * post before the first one runs, and only the first may add.
     */
    private fun addDecorationIfNeeded() {
        if (hasAddedDecoration) {
            return
        }
        if (hasRealDataInAdapter()) {
            binding.rvProduct.post {
                if (!hasAddedDecoration) {
                    binding.rvProduct.addItemDecoration(StickyHeaderItemDecoration(this))
                    hasAddedDecoration = true
                }
            }
        }
    }

    /**
     * Reports whether the product adapter shows data rather than its state view. Zero rows gives
     * false, two or more gives true, and a single row gives true unless its view type is
     * EMPTY_VIEW. Any exception from the adapter counts as no data.
     */
    private fun hasRealDataInAdapter(): Boolean {
        return try {
            when (shopProductAdapter.itemCount) {
                0 -> false
                1 -> {
                    val itemType = shopProductAdapter.getItemViewType(0)
                    itemType != BaseQuickAdapter.EMPTY_VIEW
                }
                else -> true
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Records the adapter index of each header row by its category code. The map is cleared first,
     * so codes from an earlier load do not linger.
     */
    private fun buildCategoryPositionMap() {
        categoryPositionMap.clear()
        shopProductAdapter.items.forEachIndexed { index, item ->
            if (item is ShopCategoryBean) {
                categoryPositionMap[item.code] = index
            }
        }
    }

    /**
     * Jumps the product list so the header of the category at categoryPosition sits at the top. It
     * returns without scrolling when the index is outside shopCategoryList or the code has no
     * header yet, such as before products load. stopScroll ends any fling first so the fling does
     * not carry the list past the target.
     */
    private fun scrollToCategory(categoryPosition: Int) {
        val category = shopCategoryList.getOrNull(categoryPosition) ?: return
        val productPosition = categoryPositionMap[category.code] ?: return
        binding.rvProduct.stopScroll()
        isManualScrolling = true
        // 使用 scrollToPositionWithOffset 将分类标题滚动到顶部
        (binding.rvProduct.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(productPosition, 0)
        ensureCategoryVisible(categoryPosition)
        // Because the reset is posted, the flag stays true for scroll callbacks delivered during
        // this call and until the queued runnable runs.
        binding.rvProduct.post {
            isManualScrolling = false
        }
    }

    /**
     * Smooth-scrolls the category list to pos when pos lies outside the visible range. If nothing
     * is laid out, both bounds are NO_POSITION (-1), so the range is just -1 and any valid pos
     * triggers the scroll.
     */
    private fun ensureCategoryVisible(pos: Int) {
        val lm = binding.rvCategory.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (pos !in first..last) {
            binding.rvCategory.smoothScrollToPosition(pos)
        }
    }

    /**
     * Highlights the category that owns the first visible product row. A header row maps to its
     * category by code, and a product row maps to the nearest header above it. Example: with items
     * [A, a1, a2, B, b1] and row 2 first visible, header A at 0 is found and A's index in
     * shopCategoryList is selected. Nothing happens during a tap-driven jump or when the list is
     * empty.
     */
    private fun updateCategorySelection() {
        if (isManualScrolling) {
            return
        }
        val layoutManager = binding.rvProduct.layoutManager as? LinearLayoutManager ?: return
        val items = shopProductAdapter.items
        if (items.isEmpty()) {
            return
        }
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition gives NO_POSITION when no rows are visible, and the size
        // check keeps the index inside items.
        if (firstVisiblePosition != RecyclerView.NO_POSITION && firstVisiblePosition < items.size) {
            val item = items[firstVisiblePosition]
            val categoryIndex = when (item) {
                is ShopCategoryBean -> shopCategoryList.indexOfFirst { it.code == item.code }
                else -> findPreviousCategoryPosition(firstVisiblePosition, items)
            }
            // A result of -1 means no header was found or its code is not in shopCategoryList, and
            // then the current selection is kept. An unchanged index is skipped so the same row is
            // not selected again on every scroll step.
            if (categoryIndex != -1 && categoryIndex != shopCategoryAdapter.selectedPosition) {
                shopCategoryAdapter.setSelected(categoryIndex)
                ensureCategoryVisible(categoryIndex)
            }
        }
    }

    /**
     * Walks from startPosition down to 0 and turns the first header found into its index in
     * shopCategoryList by code. Returns -1 when no header lies at or above startPosition, or when
     * that code is not in the list. startPosition must be below items.size, which the caller
     * checks.
     */
    private fun findPreviousCategoryPosition(startPosition: Int, items: List<Any>): Int {
        for (i in startPosition downTo 0) {
            if (items[i] is ShopCategoryBean) {
                val category = items[i] as ShopCategoryBean
                return shopCategoryList.indexOfFirst { it.code == category.code }
            }
        }
        return -1
    }

}

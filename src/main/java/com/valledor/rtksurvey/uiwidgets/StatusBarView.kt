/*
 * A custom status bar widget that inflates one of three layouts chosen by an XML attribute, pulls
 * the same set of text views out of whichever binding was inflated, and fills them from
 * StatusBarViewModel LiveData. Setup runs only when an AttributeSet is supplied. In that case,
 * inflation, view lookup and the click listener happen during construction. Observation is
 * deferred with post so it runs once the view sits in a tree where a lifecycle owner can be found.
 * Data source, horizontal RMS and vertical RMS are merged so RMS colouring can depend on the
 * source. Tapping the bar opens LocationDetailsActivity unless the view is fully transparent.
 */
package com.valledor.rtksurvey.uiwidgets

import android.content.Context
import android.content.Intent
import android.view.View
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewbinding.ViewBinding
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.bean.GnssStatus
import com.valledor.common.base.createViewModel
import com.valledor.common.uiwidgets.MarqueeTextView
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.other.LocationDetailsActivity
import com.valledor.rtksurvey.databinding.LayoutStatusBarDefaultBinding
import com.valledor.rtksurvey.databinding.LayoutStatusBarStyle1Binding
import com.valledor.rtksurvey.databinding.LayoutStatusBarStyle2Binding
import com.valledor.rtksurvey.utils.RtkPrecisionUtils
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import java.text.DecimalFormat

class StatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // View bindings for different types of status bar layouts
    private lateinit var binding : ViewBinding
    /**
     * Selects the layout in initializeBinding: 0 is the default layout, 1 is style 1 and 2 is
     * style 2. Any other value makes inflation throw.
     */
    private var layoutType: Int = 0
    /**
     * These views are assigned by reflection in initializeViews, so each of the three layouts must
     * produce binding fields with these exact names, with tvProjectName typed as MarqueeTextView.
     */
    private lateinit var tvProjectName: MarqueeTextView
    private lateinit var tvLocationDataSource: TextView
    private lateinit var tvGnssStatus: TextView
    private lateinit var tvDiffAge: TextView
    private lateinit var tvSatellitesCount: TextView
    private lateinit var tvHRms: TextView
    private lateinit var tvVRms: TextView

    // ViewModel for handling data
    private val statusBarViewModel: StatusBarViewModel by createViewModel(StatusBarViewModel::class.java)

    /**
     * The pattern always prints three decimals and at least one integer digit, so 1.5 becomes
     * "1.500" and 0.12345 becomes "0.123". The decimal separator follows the default locale.
     */
    private val rmsFormatter = DecimalFormat("0.000")

    /**
     * Without attributes nothing is inflated and no observers are registered, because all setup
     * hangs off initAttributes.
     */
    init {
        attrs?.let {
            initAttributes(it)
        }
    }

    // The AttributeSet process is used to read the XML attributes
    private fun initAttributes(attrs: AttributeSet) {
        // Reads attributes declared in the StatusBarView styleable. The TypedArray must be
        // recycled, which the finally block guarantees even when inflation throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBarView)
        try {
            // Index 0 is the first attribute in the styleable. When it is absent from the XML, the
            // default 0 picks the default layout.
            layoutType = typedArray.getInt(0, 0)
            // The order matters: the binding must exist before initializeViews reads fields from
            // it, and setupView only adds the click listener.
            initializeBinding()
            initializeViews()
            setupView()

            // A lifecycle owner is usually not reachable from a view still being constructed.
            // Posting delays the lookup until the view has been attached and its run queue
            // executes.
            post {
                observeViewModel()
            }
        } finally {
            typedArray.recycle()
        }
    }

    // Binding initialization
    private fun initializeBinding() {
        // attachToRoot is true, so the chosen layout is added as a child of this LinearLayout
        // rather than returned detached.
        binding = when (layoutType) {
            0 -> LayoutStatusBarDefaultBinding.inflate(LayoutInflater.from(context), this, true)
            1 -> LayoutStatusBarStyle1Binding.inflate(LayoutInflater.from(context), this, true)
            2 -> LayoutStatusBarStyle2Binding.inflate(LayoutInflater.from(context), this, true)
            else -> throw IllegalArgumentException("Invalid layout type")
        }
    }

    // Initializing a view
    private fun initializeViews() {
        // getDeclaredField looks up the generated binding field by name. A layout without that
        // field throws NoSuchFieldException, and a view of another type throws ClassCastException.
        tvProjectName = binding.javaClass.getDeclaredField("tvProjectName").get(binding) as MarqueeTextView
        tvLocationDataSource = binding.javaClass.getDeclaredField("tvLocationDataSource").get(binding) as TextView
        tvGnssStatus = binding.javaClass.getDeclaredField("tvGnssStatus").get(binding) as TextView
        tvDiffAge = binding.javaClass.getDeclaredField("tvDiffAge").get(binding) as TextView
        tvSatellitesCount = binding.javaClass.getDeclaredField("tvSatellitesCount").get(binding) as TextView
        tvHRms = binding.javaClass.getDeclaredField("tvHrms").get(binding) as TextView
        tvVRms = binding.javaClass.getDeclaredField("tvVrms").get(binding) as TextView
    }

    // ViewModel data observer
    private fun observeViewModel() {
        // With no owner in the view tree the method returns silently, leaving every text view with
        // whatever the layout set.
        val owner = findViewTreeLifecycleOwner() ?: return

        // Observe data from the ViewModel and update the UI
        statusBarViewModel.projectName.observe(owner, Observer { name ->
            tvProjectName.text = name
        })

        // A null source or any enum value other than GPS and EXTERNAL_DEVICE shows the placeholder
        // string.
        statusBarViewModel.locationDataSource.observe(owner, Observer { source ->
            tvLocationDataSource.text = when (source) {
                CoordinateSourceEnum.GPS -> context.getString(R.string.onboard_gps)
                CoordinateSourceEnum.EXTERNAL_DEVICE -> context.getString(R.string.external_device)
                else -> context.getString(R.string.null_data_placeholder)
            }
        })

        // Idle, every Gps subtype and every Rtk subtype each map to their own string, and only
        // Error inserts a value (its errorCode) into the string. Anything else falls back to the
        // placeholder.
        statusBarViewModel.gnssStatus.observe(owner, Observer { status ->
            val statusText = when (status) {
                is GnssStatus.Idle -> context.getString(R.string.null_data_placeholder)
                is GnssStatus.Gps -> when (status) {
                    GnssStatus.Gps.Started -> context.getString(R.string.gps_status_started)
                    GnssStatus.Gps.Stopped -> context.getString(R.string.gps_status_stopped)
                    GnssStatus.Gps.Available -> context.getString(R.string.gps_status_available)
                    GnssStatus.Gps.Unavailable -> context.getString(R.string.gps_status_unavailable)
                    GnssStatus.Gps.OutOfService -> context.getString(R.string.gps_status_out_of_service)
                    GnssStatus.Gps.TemporarilyUnavailable -> context.getString(R.string.gps_status_temporarily_unavailable)
                    GnssStatus.Gps.Enabled -> context.getString(R.string.gps_status_enabled)
                    GnssStatus.Gps.Disabled -> context.getString(R.string.gps_status_disabled)
                    GnssStatus.Gps.PermissionDenied -> context.getString(R.string.gps_status_permission_denied)
                    is GnssStatus.Gps.Error -> context.getString(R.string.gps_status_error, status.errorCode)
                }
                is GnssStatus.Rtk -> when (status) {
                    GnssStatus.Rtk.NotFix -> context.getString(R.string.rtk_status_not_fix)
                    GnssStatus.Rtk.Single -> context.getString(R.string.rtk_status_single)
                    GnssStatus.Rtk.Pseudo -> context.getString(R.string.rtk_status_pseudo)
                    GnssStatus.Rtk.Fixed -> context.getString(R.string.rtk_status_fixed)
                    GnssStatus.Rtk.Float -> context.getString(R.string.rtk_status_float)
                    GnssStatus.Rtk.BaseStationMode -> context.getString(R.string.rtk_status_base_station_mode)
                }
                else -> context.getString(R.string.null_data_placeholder)
            }
            tvGnssStatus.text = statusText
        })


        statusBarViewModel.satellitesCount.observe(owner, Observer { count ->
            tvSatellitesCount.text = count.toString()
        })

        // A negative age is shown as the placeholder, so 3 displays "3s" while -1 displays the
        // placeholder.
        statusBarViewModel.diffAge.observe(owner, Observer { age ->
            tvDiffAge.text = if (age >= 0) {
                "${age}s"
            } else {
                context.getString(R.string.null_data_placeholder)
            }
        })

        // Observes changes in location data source, horizontal RMS and vertical RMS at the same time
        val combinedLiveData = MediatorLiveData<Triple<CoordinateSourceEnum?, Double, Double>>()

        // These locals, captured by the three source lambdas, keep the latest value from each
        // LiveData, so any single update republishes a complete triple. Until a source emits, its
        // default is used: if hRms emits 0.02 first, the triple is (null, 0.02, 0.0).
        var currentSource: CoordinateSourceEnum? = null
        var currentHRms = 0.0
        var currentVRms = 0.0

        combinedLiveData.addSource(statusBarViewModel.locationDataSource) { source ->
            currentSource = source
            combinedLiveData.value = Triple(currentSource, currentHRms, currentVRms)
        }

        combinedLiveData.addSource(statusBarViewModel.hRms) { hRms ->
            currentHRms = hRms
            combinedLiveData.value = Triple(currentSource, currentHRms, currentVRms)
        }

        combinedLiveData.addSource(statusBarViewModel.vRms) { vRms ->
            currentVRms = vRms
            combinedLiveData.value = Triple(currentSource, currentHRms, currentVRms)
        }

        // Each emitted triple is destructured into source, hRms and vRms, and both RMS views are
        // rewritten on every emission.
        combinedLiveData.observe(owner) { (source, hRms, vRms) ->
            val isExternalDevice = source == CoordinateSourceEnum.EXTERNAL_DEVICE

            // Horizontal RMS
            tvHRms.text = rmsFormatter.format(hRms)
            // Precision colours apply only to an external device. Any other source sets black
            // explicitly, which also clears a colour left from an earlier external-device update.
            if (isExternalDevice) {
                setRtkPrecisionStyle(tvHRms, hRms, isHorizontal = true)
            } else {
                tvHRms.setTextColor(ContextCompat.getColor(context, R.color.black))
            }

            // Vertical RMS
            tvVRms.text = rmsFormatter.format(vRms)
            if (isExternalDevice) {
                setRtkPrecisionStyle(tvVRms, vRms, isHorizontal = false)
            } else {
                tvVRms.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }
    }

    // Update the style method
    private fun setRtkPrecisionStyle(textView: TextView, value: Double,isHorizontal: Boolean = true) {
        // The horizontal and vertical precision levels are computed by separate RtkPrecisionUtils
        // functions, and the returned level supplies the colour resource applied below.
        val level = if (isHorizontal) {
            RtkPrecisionUtils.getHorizontalPrecisionLevel(value)
        } else {
            RtkPrecisionUtils.getVerticalPrecisionLevel(value)
        }
        textView.setTextColor(ContextCompat.getColor(textView.context, level.colorRes))
    }

    // set a listener
    private fun setupListeners() {
        // The whole bar is the click target, and the same view is passed as both arguments to
        // onViewClicked.
        this.setOnClickListener { onViewClicked(this, it) }
    }

    // setup views
    private fun setupView() {
        // Set up listeners
        setupListeners()

    }



    companion object {
        @JvmStatic
        fun onViewClicked(statusBarView: StatusBarView, view: View) {
            // Only an alpha of exactly 0 blocks navigation, so a partly faded bar still opens
            // LocationDetailsActivity, started from the view's own context.
            with(statusBarView) {
                        // Add an alpha check before jumping
                if (this.alpha!= 0f) {
                    // Jump to the LocationDetailsActivity page
                    context.startActivity(
                        Intent(context, LocationDetailsActivity::class.java)
                    )
                }
            }
        }
    }
}

/*
 * Shows one coordinate system in an editable form and lets the user save it or make it the current
 * system. The entity last loaded sits in currentDisplayedCoordinateSystem:
 * displayCoordinateSystemDetails writes it into four panels inflated on first use, and
 * readCoordinateSystemFromForm copies it back with the form's values. Systems returned by the
 * library and parameter screens come in through activityResultLauncher and replace that entity.
 * Each edit path first checks the entity's isEditable flag. isTemplateMode decides whether a saved
 * system stays as it is or becomes a copy owned by the current project.
 */
package com.valledor.rtksurvey.activity.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum as CoordinateDisplayFormat
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.appmodule.uiwidgets.setOnTitleActionClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.ExpandableViewManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.settings.ProjectionParamActivity
import com.valledor.rtksurvey.bean.formatPrecision
import com.valledor.rtksurvey.databinding.ActivityCoordinateSystemBinding
import com.valledor.rtksurvey.databinding.LayoutCoordSysEllipsoidParamBinding
import com.valledor.rtksurvey.databinding.LayoutCoordSysOtherParamBinding
import com.valledor.rtksurvey.databinding.LayoutCoordSysProjectionParamBinding
import com.valledor.rtksurvey.databinding.LayoutCoordSysTranslationParamBinding
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.manager.CoordinateUtils
import com.valledor.rtksurvey.manager.GeodeticDatumManager
import com.valledor.rtksurvey.utils.toEllipsoidTransformModelString
import com.valledor.rtksurvey.utils.toProjectionTypeString
import com.valledor.rtksurvey.utils.toZoneType
import com.valledor.rtksurvey.utils.toZoneTypeString
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import java.lang.ref.WeakReference
import java.time.Instant
import java.util.UUID

class CoordinateSystemActivity : BaseActivity<ActivityCoordinateSystemBinding>() {
    /**
     * Holds both radio dialogs under the string tags from the companion object, so they are built
     * once and later shown or re-selected by tag.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    // The parameter panels sit in ViewStubs of the layout; each is inflated on first use.
    private val otherParam by lazy { LayoutCoordSysOtherParamBinding.bind(binding.viewOtherParam.inflate()) }
    private val projectionParam by lazy { LayoutCoordSysProjectionParamBinding.bind(binding.viewProjectionParam.inflate()) }
    private val ellipsoidParam by lazy { LayoutCoordSysEllipsoidParamBinding.bind(binding.viewEllipsoidParam.inflate()) }
    private val translationParam by lazy { LayoutCoordSysTranslationParamBinding.bind(binding.viewTranslationParam.inflate()) }

    /**
     * Only the expansion flags of the projection and ellipsoid panels are read from this view
     * model; the toggle methods read their values with !!, so both need a value before any tap.
     */
    private val coordinateSystemViewModel by viewModels<CoordinateSystemViewModel>()

    /**
     * Supplies the current system, the list of ellipsoid names, and the put and set-current calls
     * that store a system.
     */
    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    /**
     * Read only by ownedByCurrentProject, to link a saved system to the open project.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    /**
     * False when the current project's page opens this screen: what is saved is then that project's own system,
     * and a library template picked here stays unchanged in the library.
     */
    private val isTemplateMode by lazy { intent.getBooleanExtra(EXTRA_IS_TEMPLATE_MODE, true) }

    /**
     * mapOf keeps insertion order, so the order here is the option order of the display-format
     * dialog; a dialog index matches the entry at the same position.
     */
    private val coordinateDisplayFormatStringMap = mapOf(
        CoordinateDisplayFormat.GEODETIC_DEGREES to R.string.cdf_geodetic_degrees,
        CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES to R.string.cdf_geodetic_degrees_minutes,
        CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES_SECONDS to R.string.cdf_geodetic_degrees_minutes_seconds,
        CoordinateDisplayFormat.CARTESIAN to R.string.cdf_cartesian,
        CoordinateDisplayFormat.PROJECTED to R.string.cdf_projected,
    )

    /**
     * The base that readCoordinateSystemFromForm copies and whose isEditable flag gates edits; it
     * stays a default entity until a system is displayed or returned from another screen.
     */
    private var currentDisplayedCoordinateSystem: CoordinateSystemEntity = CoordinateSystemEntity()

    /**
     * Built on first use from the map's values, in the same order, so an index into this list
     * picks the same entry as the map.
     */
    private val coordinateDisplayFormatList: List<String> by lazy { coordinateDisplayFormatStringMap.values.map { getString(it) } }

    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference(binding.babBtns),
        )
    }

    /**
     * Registered as a property so it exists before the activity starts, as the result API
     * requires. Only RESULT_OK with a parcelled system under EXTRA_COORDINATE_SYSTEM changes the
     * form; a cancelled screen or a missing extra leaves everything as it was.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            result.data?.let { intent ->
                intent.getParcelableExtra<CoordinateSystemEntity>(EXTRA_COORDINATE_SYSTEM)?.let { coordinateSystem ->
                    updateCoordinateSystem(coordinateSystem)
                }
            }
        }
    }

    /**
     * Reads the view model's current system once, not as an observer. When it is null the form
     * keeps its layout defaults and the displayed entity stays the default one.
     */
    override fun initData() {
        observeViewModel()

        displayCurrentCoordinateSystem()
    }

    /**
     * The display-format dialog has fixed options and is built here once; the ellipsoid dialog is
     * built later, whenever its list arrives in observeViewModel.
     */
    override fun initView() {
        dialogManager.addDialog(COORDINATE_DISPLAY_FORMAT_RADIO_DIALOG, createCoordinateDisplayFormatDialog())

        // shouldCheckEditable is false here, so the library can be opened to pick another system
        // even while a read-only one is shown.
        otherParam.ivCoordSysLibrary.setOnClickListener { callActivity(CoordinateSystemLibraryActivity::class.java, false) }
        otherParam.lfvEllipsoidType.setOnClickListener { showEllipsoidTypeDialog() }
        otherParam.lfvCoordinateDisplayFormat.setOnClickListener { showCoordinateDisplayFormatDialog() }
        // Parameter screens require an editable system and receive what the form holds, edits not
        // yet saved included.
        projectionParam.tavProjectionParam.setOnTitleActionClickListener { callActivity(ProjectionParamActivity::class.java, passCurrentSystem = true) }
        ellipsoidParam.tavEllipsoidParam.setOnTitleActionClickListener { callActivity(EllipsoidParamActivity::class.java, passCurrentSystem = true) }
        projectionParam.tvProjectionParamExpandShrink.setOnClickListener { toggleProjectionParamExpansion() }
        ellipsoidParam.tvEllipsoidParamExpandShrink.setOnClickListener { toggleEllipsoidParamExpansion() }
        // First action stores the form's contents; second makes the displayed system current
        // without storing edits.
        binding.babBtns.setOnBottomActionClickListener(
            { updateDisplayedCoordinateSystem() },
            { setCurrentCoordinateSystem() },
        )
    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.function_coordinate_system),
            ) { ImmersionBarFeature(null, R.color.white).onAttach(this) },
            InputManagerFeature(),
        )
    }

    /**
     * Every launch goes through the same launcher, so whichever screen answers with a system
     * replaces the displayed one. The editability check shows its own toast before returning.
     */
    private fun <T : Activity> callActivity(cls: Class<T>, shouldCheckEditable: Boolean = true, passCurrentSystem: Boolean = false) {
        if (shouldCheckEditable && !isCurrentDisplayedCoordinateSystemEditable()) return

        val intent = Intent(this, cls)

        if (passCurrentSystem) {
            intent.putExtra(EXTRA_COORDINATE_SYSTEM, readCoordinateSystemFromForm())
        }

        activityResultLauncher.launch(intent)
    }

    /**
     * Confirming only changes the field label; the enum is looked up again from that label in
     * readCoordinateSystemFromForm.
     */
    private fun createCoordinateDisplayFormatDialog(): RadioDialog {
        return RadioDialog.Builder(this)
            .setOptions(coordinateDisplayFormatList)
            .setNegativeButton(getString(R.string.btn_cancel))
            .setPositiveButton(getString(R.string.btn_confirm))
            .setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    otherParam.lfvCoordinateDisplayFormat.setFieldText(coordinateDisplayFormatList[selectedIndex])
                }
            })
            .build()
    }

    /**
     * Touching otherParam and the other panels here inflates their stubs if they are not yet
     * inflated. Delta A and delta F go through formatPrecision, while every other number uses
     * plain toString.
     */
    private fun displayCoordinateSystemDetails(system: CoordinateSystemEntity) {
        binding.apply {
            otherParam.etCoordSysName.setText(system.name)
            otherParam.etCoordSysName.setSelection(system.name.length)
            otherParam.lfvEllipsoidType.setFieldText(system.ellipsoidName)
            // A format with no entry in the map is shown with the geodetic-degrees label.
            otherParam.lfvCoordinateDisplayFormat.setFieldText(getString(coordinateDisplayFormatStringMap[system.coordinateDisplayFormat] ?: DEFAULT_COORDINATE_DISPLAY_FORMAT_STRING_RES))
            projectionParam.lfvProjectionType.setFieldText(system.projectionType.toProjectionTypeString(context))
            projectionParam.sbZoneVisible.setChecked(system.isZoneVisible)
            projectionParam.lfvZoneType.setFieldText(system.zoneType.toZoneTypeString(context))
            projectionParam.lfvCentralMeridian.setFieldText(system.centralMeridian.toString())
            projectionParam.lfvCentralParallel.setFieldText(system.centralParallel.toString())
            projectionParam.lfvFalseEasting.setFieldText(system.falseEasting.toString())
            projectionParam.lfvFalseNorthing.setFieldText(system.falseNorthing.toString())
            projectionParam.lfvProjectionScaleFactor.setFieldText(system.projectionScaleFactor.toString())
            ellipsoidParam.lfvEllipsoidTransformModel.setFieldText(system.ellipsoidTransformModel.toEllipsoidTransformModelString(context))
            ellipsoidParam.lfvA.setFieldText(system.a.toString())
            ellipsoidParam.lfvF.setFieldText(system.f.toString())
            ellipsoidParam.lfvDeltaA.setFieldText(system.deltaA.formatPrecision())
            ellipsoidParam.lfvDeltaF.setFieldText(system.deltaF.formatPrecision())
            ellipsoidParam.lfvDeltaX.setFieldText(system.deltaX.toString())
            ellipsoidParam.lfvDeltaY.setFieldText(system.deltaY.toString())
            ellipsoidParam.lfvDeltaZ.setFieldText(system.deltaZ.toString())
            ellipsoidParam.lfvRotationX.setFieldText(system.rotationX.toString())
            ellipsoidParam.lfvRotationY.setFieldText(system.rotationY.toString())
            ellipsoidParam.lfvRotationZ.setFieldText(system.rotationZ.toString())
            ellipsoidParam.lfvTransformScaleFactor.setFieldText(system.transformScaleFactor.toString())
            translationParam.lfvXAxisShift.setFieldText(system.xAxisShift.toString())
            translationParam.lfvYAxisShift.setFieldText(system.yAxisShift.toString())
            translationParam.lfvZAxisShift.setFieldText(system.zAxisShift.toString())
        }
    }

    /**
     * Runs the same steps as updateCoordinateSystem, but on the view model's snapshot of the
     * current system.
     */
    private fun displayCurrentCoordinateSystem() {
        coordinateSystemBoxViewModel.currentCoordinateSystem.value?.let {
            currentDisplayedCoordinateSystem = it
            displayCoordinateSystemDetails(it)
            updateEditTextState(it.isEditable)
            updateEllipsoidTypeDialogSelection(it.ellipsoidName)
            updateCoordinateDisplayFormatDialogSelection(it.coordinateDisplayFormat)
        }
    }

    /**
     * Shows the cannot-be-modified toast itself, so callers just return on false.
     */
    private fun isCurrentDisplayedCoordinateSystemEditable(): Boolean {
        if (!currentDisplayedCoordinateSystem.isEditable) {
            Toaster.show(getString(R.string.toast_coordinate_system_cannot_be_modified))
            return false
        }
        return true
    }

    /**
     * The two expansion observers pass the scroll view along with the title and body views so
     * ExpandableViewManager can use it while expanding or collapsing.
     */
    private fun observeViewModel() {
        coordinateSystemViewModel.projectionParamIsExpended.observe(lifecycleOwner) { isExpended ->
            ExpandableViewManager.toggleExpansion(
                isExpended,
                titleTextView = projectionParam.tvProjectionParamExpandShrink,
                expandableView = projectionParam.llProjectionParamExpand,
                expandText = getString(R.string.hint_view_more),
                collapseText = getString(R.string.hint_put_away),
                nestedScrollView = binding.nsvContent,
            )
        }

        coordinateSystemViewModel.ellipsoidParamIsExpended.observe(lifecycleOwner) { isExpended ->
            ExpandableViewManager.toggleExpansion(
                isExpended,
                titleTextView = ellipsoidParam.tvEllipsoidParamExpandShrink,
                expandableView = ellipsoidParam.llEllipsoidParamExpend,
                expandText = getString(R.string.hint_view_more),
                collapseText = getString(R.string.hint_put_away),
                nestedScrollView = binding.nsvContent,
            )
        }

        // Each new list builds a new ellipsoid dialog under the same tag, selected from the field
        // text at that moment.
        coordinateSystemBoxViewModel.ellipsoidStringsList.observe(lifecycleOwner) { ellipsoidList ->
            setupRadioDialog(ellipsoidList)
        }
    }

    /**
     * In project mode a template goes through ownedByCurrentProject first. Once stored, the
     * callback calls this method again with the copy, whose isTemplate is false, so the second
     * pass goes straight to setCurrentCoordinateSystem. For example, template 7 becomes a copy
     * with parentTemplateId 7, which is then made current.
     */
    private fun setCurrentCoordinateSystem(showToast: Boolean = true) {
        val currentCoordinateSystem = currentDisplayedCoordinateSystem
        // Any unsaved edits in the form are not stored by this action.
        if (!isTemplateMode && currentCoordinateSystem.isTemplate) {
            // On a project's page a library template is made current as the project's own copy.
            val own = ownedByCurrentProject(currentCoordinateSystem)
            coordinateSystemBoxViewModel.putCoordinateSystem(own) {
                currentDisplayedCoordinateSystem = own
                setCurrentCoordinateSystem(showToast)
            }
            return
        }
        coordinateSystemBoxViewModel.setCurrentCoordinateSystem(currentCoordinateSystem)

        if (showToast) {
            Toaster.show(getString(R.string.toast_current_coordinate_system_set))
        }
    }

    /**
     * indexOf returns -1 when the field text is not among the options, and that value is passed to
     * setSelectedIndex unchanged.
     */
    private fun setupRadioDialog(options: List<String>) {
        val builder = RadioDialog.Builder(this).apply {
            setOptions(options)
            setSelectedIndex(options.indexOf(otherParam.lfvEllipsoidType.getFieldText()))
            setNegativeButton(getString(R.string.btn_cancel))
            setPositiveButton(getString(R.string.btn_confirm))
            setNegativeButtonTextColor(getColor(R.color.colorSecondaryText))
            setPositiveButtonTextColor(getColor(R.color.colorPrimaryText))
            setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // options is the list this dialog was built from, so the index always falls
                    // within it.
                    val selectedItem = options[selectedIndex]
                    otherParam.lfvEllipsoidType.setFieldText(selectedItem)
                    // Can overwrite the label just set with the datum's own name and refill the
                    // delta fields.
                    updateEllipsoidParameters(selectedItem)
                }
            })
        }
        dialogManager.addDialog(ELLIPSOID_TYPE_RADIO_DIALOG, builder.build())
    }

    private fun showCoordinateDisplayFormatDialog() {
        if (!isCurrentDisplayedCoordinateSystemEditable()) return
        dialogManager.showDialog(COORDINATE_DISPLAY_FORMAT_RADIO_DIALOG)
    }

    private fun showEllipsoidTypeDialog() {
        if (!isCurrentDisplayedCoordinateSystemEditable()) return
        dialogManager.showDialog(ELLIPSOID_TYPE_RADIO_DIALOG)
    }

    /**
     * !! throws if the view model's flag has no value yet, so the flag needs an initial value.
     */
    private fun toggleEllipsoidParamExpansion() {
        coordinateSystemViewModel.ellipsoidParamIsExpended.value!!.let { isExpended ->
            coordinateSystemViewModel.setEllipsoidParamIsExpended(!isExpended)
        }
    }

    private fun toggleProjectionParamExpansion() {
        coordinateSystemViewModel.projectionParamIsExpended.value!!.let { isExpended ->
            coordinateSystemViewModel.setProjectionParamIsExpended(!isExpended)
        }
    }

    private fun updateCoordinateDisplayFormatDialogSelection(coordinateDisplayFormat: CoordinateDisplayFormat) {
        // -1 means the string is not among the options, and then the selection is left untouched.
        val index = coordinateDisplayFormatList.indexOf(getString(coordinateDisplayFormatStringMap[coordinateDisplayFormat] ?: DEFAULT_COORDINATE_DISPLAY_FORMAT_STRING_RES))
        if (index != -1) {
            (dialogManager.getDialog(COORDINATE_DISPLAY_FORMAT_RADIO_DIALOG) as? RadioDialog)?.setSelectedIndex(index)
        }
    }

    /**
     * Same sequence as displayCurrentCoordinateSystem; the entity is set first because the later
     * steps and any later form reads depend on it.
     */
    private fun updateCoordinateSystem(coordinateSystem: CoordinateSystemEntity) {
        currentDisplayedCoordinateSystem = coordinateSystem
        displayCoordinateSystemDetails(coordinateSystem)
        updateEditTextState(coordinateSystem.isEditable)
        updateEllipsoidTypeDialogSelection(coordinateSystem.ellipsoidName)
        updateCoordinateDisplayFormatDialogSelection(coordinateSystem.coordinateDisplayFormat)
    }

    /**
     * On success the stored entity becomes the displayed one and is made current without a second
     * toast. In project mode the entity is already a non-template copy, so
     * setCurrentCoordinateSystem does not store it again.
     */
    private fun updateDisplayedCoordinateSystem() {
        if (!isCurrentDisplayedCoordinateSystemEditable()) return

        // Template mode stores the form's system as it is; project mode stores it as the project's
        // own copy.
        val entity = readCoordinateSystemFromForm().let { if (isTemplateMode) it else ownedByCurrentProject(it) }

        coordinateSystemBoxViewModel.putCoordinateSystem(entity) {
            Toaster.show(getString(R.string.toast_coordinate_system_template_saved))
            currentDisplayedCoordinateSystem = entity
            setCurrentCoordinateSystem(false)
        }
    }

    /**
     * The current project's own system: a picked library template becomes a new copy of it (as a project's
     * system is made from a template), and the system is linked to the project, a link that no parcel carries.
     */
    private fun ownedByCurrentProject(system: CoordinateSystemEntity): CoordinateSystemEntity {
        // The copy gets id 0, a fresh random uuid and isTemplate false, and keeps the template's
        // id in parentTemplateId; a system that is not a template is returned as the same
        // instance.
        val own = if (system.isTemplate) {
            system.copy(id = 0, uuid = UUID.randomUUID().toString(), isTemplate = false, parentTemplateId = system.id)
        } else system
        // With no current project the link is left unset; otherwise it is written on the returned
        // entity, which for a non-template is the argument itself.
        projectBoxViewModel.currentProject.value?.let { own.project.target = it }
        return own
    }

    /** The displayed system with what the form holds now, saved or not. */
    private fun readCoordinateSystemFromForm(): CoordinateSystemEntity {
        // Maps the shown label back to its enum by comparing it with each localized string; an
        // unmatched label gives geodetic degrees.
        val coordinateDisplayFormat = coordinateDisplayFormatStringMap.entries.find { getString(it.value) == otherParam.lfvCoordinateDisplayFormat.getFieldText() }?.key
            ?: DEFAULT_COORDINATE_DISPLAY_FORMAT

        val oldCoordinateSystem = currentDisplayedCoordinateSystem

        return oldCoordinateSystem.copy(
            name = otherParam.etCoordSysName.text.toString().ifBlank { oldCoordinateSystem.name },
            coordinateType = com.valledor.coordsys.bean.CoordinateTypeEnum.valueOf(CoordinateUtils.getCoordinateTypeFromDisplayFormat(com.valledor.appmodule.bean.CoordinateDisplayFormat.valueOf(coordinateDisplayFormat.name)).name),
            coordinateDisplayFormat = coordinateDisplayFormat,
            ellipsoidName = otherParam.lfvEllipsoidType.getFieldText().ifBlank { null } ?: oldCoordinateSystem.ellipsoidName,
            isZoneVisible = projectionParam.sbZoneVisible.isChecked,
            updateTime = Instant.now().toEpochMilli(),
        ).apply {
            // Each numeric field keeps the old value when its text does not parse, so "" or "abc"
            // keeps the stored value and "500000" becomes 500000.0. Fields not read here, such as
            // a, f, the projection type and the transform model, keep the displayed entity's
            // values through copy.
            zoneType = projectionParam.lfvZoneType.getFieldText().toZoneType(context) ?: oldCoordinateSystem.zoneType
            centralMeridian = projectionParam.lfvCentralMeridian.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.centralMeridian
            centralParallel = projectionParam.lfvCentralParallel.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.centralParallel
            falseEasting = projectionParam.lfvFalseEasting.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.falseEasting
            falseNorthing = projectionParam.lfvFalseNorthing.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.falseNorthing
            projectionScaleFactor = projectionParam.lfvProjectionScaleFactor.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.projectionScaleFactor
            deltaA = ellipsoidParam.lfvDeltaA.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.deltaA
            deltaF = ellipsoidParam.lfvDeltaF.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.deltaF
            deltaX = ellipsoidParam.lfvDeltaX.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.deltaX
            deltaY = ellipsoidParam.lfvDeltaY.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.deltaY
            deltaZ = ellipsoidParam.lfvDeltaZ.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.deltaZ
            rotationX = ellipsoidParam.lfvRotationX.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.rotationX
            rotationY = ellipsoidParam.lfvRotationY.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.rotationY
            rotationZ = ellipsoidParam.lfvRotationZ.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.rotationZ
            transformScaleFactor = ellipsoidParam.lfvTransformScaleFactor.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.transformScaleFactor
            xAxisShift = translationParam.lfvXAxisShift.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.xAxisShift
            yAxisShift = translationParam.lfvYAxisShift.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.yAxisShift
            zAxisShift = translationParam.lfvZAxisShift.getFieldText().toDoubleOrNull() ?: oldCoordinateSystem.zAxisShift
        }
    }

    /**
     * Only the name field is locked this way; the other fields are guarded by the editability
     * checks in their click handlers.
     */
    private fun updateEditTextState(isEditable: Boolean) {
        otherParam.etCoordSysName.apply {
            isFocusable = isEditable
            isFocusableInTouchMode = isEditable
            isClickable = isEditable
            isLongClickable = isEditable

            if (!isEditable) {
                clearFocus()
                // Hiding the soft keyboard after clearing focus keeps it from staying open over a
                // field that can no longer be edited.
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    /**
     * Does nothing when the name matches no known datum. Otherwise it shows the datum's own name
     * and fills only the five delta fields, leaving rotations, scale and axis shifts as they are.
     */
    fun updateEllipsoidParameters(ellipsoidType: String) {
        GeodeticDatumManager.getGeodeticDatumByName(ellipsoidType)?.let { geodeticDatum ->
            otherParam.lfvEllipsoidType.setFieldText(geodeticDatum.name)
            ellipsoidParam.lfvDeltaA.setFieldText(geodeticDatum.deltaA.formatPrecision())
            ellipsoidParam.lfvDeltaF.setFieldText(geodeticDatum.deltaF.formatPrecision())
            ellipsoidParam.lfvDeltaX.setFieldText(geodeticDatum.dx.toString())
            ellipsoidParam.lfvDeltaY.setFieldText(geodeticDatum.dy.toString())
            ellipsoidParam.lfvDeltaZ.setFieldText(geodeticDatum.dz.toString())
        }
    }

    /**
     * Leaves the selection unchanged while the list is still null or when the name is not in it.
     */
    private fun updateEllipsoidTypeDialogSelection(ellipsoidName: String) {
        coordinateSystemBoxViewModel.ellipsoidStringsList.value?.indexOf(ellipsoidName)
            ?.takeIf { it != -1 }
            ?.let { index ->
                (dialogManager.getDialog(ELLIPSOID_TYPE_RADIO_DIALOG) as? RadioDialog)?.setSelectedIndex(index)
            }
    }

    companion object {
        /**
         * Public so that screens launched from here can use the same key to send a system back.
         */
        const val EXTRA_COORDINATE_SYSTEM: String = "extra_coordinate_system"
        const val EXTRA_IS_TEMPLATE_MODE: String = "extra_is_template_mode"

        private const val COORDINATE_DISPLAY_FORMAT_RADIO_DIALOG = "COORDINATE_DISPLAY_FORMAT_RADIO_DIALOG"
        private const val ELLIPSOID_TYPE_RADIO_DIALOG = "ELLIPSOID_TYPE_RADIO_DIALOG"

        /**
         * Must stay paired with the string resource below and with that enum's entry in the map,
         * since the lookups in both directions fall back to these two.
         */
        private val DEFAULT_COORDINATE_DISPLAY_FORMAT = CoordinateDisplayFormat.GEODETIC_DEGREES
        private val DEFAULT_COORDINATE_DISPLAY_FORMAT_STRING_RES = R.string.cdf_geodetic_degrees
    }
}

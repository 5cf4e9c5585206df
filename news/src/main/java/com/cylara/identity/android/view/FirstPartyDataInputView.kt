/*
 * Hosts a themed form for first-party profile data (names, zip code, telephone number, birth year,
 * gender and state) and binds each input to a DataInputViewModel. setUp must run before anything
 * else uses viewModel: it configures each field's visibility, required flag and hint from the view
 * model, wires the year picker and the two pop-up menus, and then starts coroutines that copy view
 * model values back into the widgets. User choices flow one way into the view model, and the
 * collectors flow the other way out to the text. getValue reads the widgets directly, mapping the
 * state's shown title back to its stored value.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFirstPartyDataInputViewBinding
import com.cylara.identity.android.dialog.YearPickerDialogFragment
import com.cylara.identity.android.ext.dataInputStates
import com.cylara.identity.android.ext.internationalizedName
import com.cylara.identity.android.ext.stringRes
import com.cylara.identity.android.ext.parse
import com.cylara.identity.android.ext.setupForDataInput
import com.cylara.identity.android.ext.setupForTelephoneNumberDataInput
import com.cylara.identity.android.ext.showPopUpMenu
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.model.Gender
import com.cylara.identity.viewmodels.DataInputViewModel

/**
 * Composite View used for data input view
 */
class FirstPartyDataInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in setUp; reading it earlier, for example from selectGender, throws because
     * the property is lateinit.
     */
    lateinit var viewModel: DataInputViewModel
    private val binding =
        IdentityFirstPartyDataInputViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This DARK default is always replaced in init, because the property initializer runs before
     * the init block.
     */
    private var theme: FormTextFieldTheme = FormTextFieldTheme.DARK

    init {
        // Reads the backgroundTheme attribute from the layout XML; the TypedArray is recycled in
        // finally so it is released even if reading fails.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FirstPartyDataInputView,
            0, 0
        )

        try {
            val themeAttr =
                typedArray.getInt(R.styleable.FirstPartyDataInputView_backgroundTheme, 0)
            // An absent attribute reads as 0 and so gives LIGHT; any other value, such as 1, gives
            // DARK.
            theme = if (themeAttr == 0) FormTextFieldTheme.LIGHT else FormTextFieldTheme.DARK
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Passes the enabled flag down to every input, because disabling the FrameLayout alone does
     * not disable its children.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding) {
            firstName.isEnabled = enabled
            lastName.isEnabled = enabled
            birthYear.isEnabled = enabled
            gender.isEnabled = enabled
            zipCode.isEnabled = enabled
            state.isEnabled = enabled
            telephoneNumber.isEnabled = enabled
        }
    }

    fun setUp(
        viewModel: DataInputViewModel,
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        scope: LifecycleCoroutineScope,
        showRequiredLabel: Boolean = true
    ) {
        // Must be set first, since setupInputs, the year-picker callbacks and the collectors all
        // read viewModel.
        this.viewModel = viewModel
        setupInputs(fragmentManager, showRequiredLabel, scope)
        setupYearPicker(fragmentManager, lifecycleOwner)
        collectState(scope)
    }

    /**
     * Returns what is currently shown in the widget, not the view model's value. Only the names
     * are trimmed, so "  Ann " becomes "Ann". Any field not listed, such as TELEPHONE_NUMBER,
     * yields null.
     */
    fun getValue(field: FirstPartyDataInputField): String? {
        return when (field) {
            FirstPartyDataInputField.FIRST_NAME -> binding.firstName.text?.trim()
            FirstPartyDataInputField.LAST_NAME -> binding.lastName.text?.trim()
            FirstPartyDataInputField.BIRTH_YEAR -> binding.birthYear.text
            FirstPartyDataInputField.GENDER -> binding.gender.text
            FirstPartyDataInputField.ZIPCODE -> binding.zipCode.text
            // The widget shows a title, so it is matched against the states list and that entry's
            // value is returned; an unmatched title or empty text gives null.
            FirstPartyDataInputField.STATE -> states.firstOrNull { it.title == binding.state.text }?.value
            else -> null
        }
    }

    private fun setupInputs(
        fragmentManager: FragmentManager,
        showRequiredLabel: Boolean,
        scope: LifecycleCoroutineScope
    ) = with(binding) {
        // When the view model turns data input off, the whole form is hidden, although the fields
        // below are still configured.
        root.visibility = if (viewModel.isDataInputEnabled) VISIBLE else GONE
        // The label shows only if both the view model and the caller ask for it.
        requiredLabel.visibility =
            if (viewModel.shouldShowRequiredLabel && showRequiredLabel) VISIBLE else GONE

        firstName.setTheme(theme)
        firstName.setupForDataInput(
            viewModel,
            scope,
            viewModel.firstName,
            viewModel.firstNameValidationState,
            isFieldRequired = viewModel.getRequiredFields().contains(FirstPartyDataInputField.FIRST_NAME),
            isFieldVisible = viewModel.getVisibleFields().contains(FirstPartyDataInputField.FIRST_NAME)
        )

        lastName.setTheme(theme)
        lastName.setupForDataInput(
            viewModel,
            scope,
            viewModel.lastName,
            viewModel.lastNameValidationState,
            isFieldRequired = viewModel.getRequiredFields().contains(FirstPartyDataInputField.LAST_NAME),
            isFieldVisible = viewModel.getVisibleFields().contains(FirstPartyDataInputField.LAST_NAME)
        )

        zipCode.setTheme(theme)
        zipCode.setupForDataInput(
            viewModel,
            scope,
            viewModel.zipCode,
            viewModel.zipCodeValidationState,
            isFieldRequired = viewModel.getRequiredFields().contains(FirstPartyDataInputField.ZIPCODE),
            isFieldVisible = viewModel.getVisibleFields().contains(FirstPartyDataInputField.ZIPCODE)
        )

        telephoneNumber.setTheme(theme)
        telephoneNumber.setupForTelephoneNumberDataInput(
            viewModel,
            scope,
            viewModel.telephoneNumber,
            viewModel.telephoneNumberValidationState,
            isFieldRequired = viewModel.getRequiredFields().contains(FirstPartyDataInputField.TELEPHONE_NUMBER),
            isFieldVisible = viewModel.getVisibleFields().contains(FirstPartyDataInputField.TELEPHONE_NUMBER)
        )

        birthYear.setTheme(theme)
        birthYear.visibility =
            if (viewModel.getVisibleFields().contains(FirstPartyDataInputField.BIRTH_YEAR)) VISIBLE else GONE
        // Hint, text, required flag and picker are set only for a visible field, so a hidden one
        // keeps its defaults.
        if (birthYear.visibility != GONE) {
            birthYear.hint = getAsHint(FirstPartyDataInputField.BIRTH_YEAR)
            birthYear.text = viewModel.yearOfBirth.value.toStringOrEmpty()
            birthYear.setRequired(viewModel.getRequiredFields().contains(FirstPartyDataInputField.BIRTH_YEAR))
            // The dialog opens on the current year; the chosen year comes back through the
            // listener registered in setupYearPicker.
            birthYear.setDropdownPresenter {
                YearPickerDialogFragment.show(viewModel.yearOfBirth.value, fragmentManager)
            }
        }

        gender.setTheme(theme)
        gender.visibility =
            if (viewModel.getVisibleFields().contains(FirstPartyDataInputField.GENDER)) VISIBLE else GONE
        if (gender.visibility != GONE) {
            gender.hint = getAsHint(FirstPartyDataInputField.GENDER)
            // A Gender with no string resource, or no gender at all, leaves the text null.
            gender.text = viewModel.gender.value?.stringRes?.let { context.getString(it) }
            gender.setRequired(viewModel.getRequiredFields().contains(FirstPartyDataInputField.GENDER))
            gender.setDropdownPresenter {
                // The first lambda resets the dropdown look and shows the stored validation state
                // again; the trailing lambda writes the chosen item to the view model.
                gender.showPopUpMenu(
                    R.menu.identity_gender_popup_menu,
                    {
                        gender.onDropDownClosed()
                        gender.updateWithValidationState(
                            viewModel.genderValidationState.value,
                            viewModel
                        )
                    }
                ) { selectGender(it) }
            }

        }

        state.setTheme(theme)
        state.visibility =
            if (viewModel.getVisibleFields().contains(FirstPartyDataInputField.STATE)) VISIBLE else GONE
        if (state.visibility != GONE) {
            state.hint = getAsHint(FirstPartyDataInputField.STATE)
            // Stored values are codes, so the matching title is shown; an unknown value leaves the
            // field empty.
            state.text =
                states.firstOrNull { it.value == viewModel.state.value }
                    ?.title
            state.setRequired(viewModel.getRequiredFields().contains(FirstPartyDataInputField.STATE))
            state.setDropdownPresenter {
                state.showPopUpMenu(states, {
                    state.onDropDownClosed()
                    state.updateWithValidationState(
                        viewModel.stateValidationState.value,
                        viewModel
                    )
                }) { selectState(it) }
            }
        }
    }

    private fun setupYearPicker(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
        // Three callbacks: close the dropdown, show the current year validation state, and store
        // the picked year. The stored year then reaches the text through collectBirthYear.
        YearPickerDialogFragment.setFragmentResultListener(
            fragmentManager,
            lifecycleOwner,
            {
                binding.birthYear.onDropDownClosed()
            },
            {
                binding.birthYear.updateWithValidationState(
                    viewModel.yearOfBirthValidationState.value,
                    viewModel
                )
            },
            {
                viewModel.yearOfBirth.value = it
            }
        )
    }

    /**
     * Each flow gets its own coroutine because collect does not return until its flow completes,
     * so a second collect in the same coroutine might never start.
     */
    private fun collectState(scope: LifecycleCoroutineScope) = with(scope) {
        launchWhenCreated { collectBirthYear() }
        launchWhenCreated { collectGender() }
        launchWhenCreated { collectState() }
    }

    private suspend fun collectBirthYear() {
        viewModel.yearOfBirth.collect {
            with(binding.birthYear) {
                text = it.toStringOrEmpty()
                // Any new year value, including one set by the picker, hides the previous error.
                setErrorVisible(false)
            }
        }
    }

    private suspend fun collectGender() {
        viewModel.gender.collect {
            binding.gender.text = it?.stringRes?.let { context.getString(it) }
        }
    }

    private suspend fun collectState() {
        viewModel.state.collect { value ->
            binding.state.text = states.find { it.value == value }?.title
        }
    }

    internal fun selectGender(menuItem: MenuItem) {
        // Converts the tapped menu item with Gender.parse; the collector in collectGender then
        // updates the shown text.
        viewModel.gender.value = Gender.parse(menuItem)
    }

    internal fun selectState(value: String) {
        viewModel.state.value = value
    }

    /**
     * Loaded from resources once, on first use by getValue, setupInputs or collectState, and
     * reused after that.
     */
    private val states by lazy { resources.dataInputStates }

    /**
     * Null when the field has no internationalized name, which leaves the hint empty.
     */
    private fun getAsHint(field: FirstPartyDataInputField) = field.internationalizedName?.let {
        context.getString(it)
    }
}

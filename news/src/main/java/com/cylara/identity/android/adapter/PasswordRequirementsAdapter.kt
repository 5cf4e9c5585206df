package com.cylara.identity.android.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cylara.identity.android.databinding.IdentityPasswordRequirementRowBinding
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cylara.identity.android.R
import com.cylara.identity.helpers.Condition
import com.cylara.identity.helpers.ConditionType

/** Get the [Condition] Icon resource for the given [isFocused] state. */
@DrawableRes
internal fun Condition.getIconResource(isFocused: Boolean): Int {
    // Order matters: a passed Condition is always green, whatever its focus or type.
    return when {
        // Show a green check for a Condition that has passed.
        this.passed -> R.drawable.identity_valid_password_requirement
        // If Display should always appear and the Condition is currently focused, mark invalid with a grey x
        isFocused && this.shouldAlwaysAppear() -> R.drawable.identity_invalid_password_requirement
        // Mark every other Condition that has not passed with a red X.
        else -> R.drawable.identity_invalid_password_requirement_red
    }
}

/** Get the [Condition] TextColor for the given [isFocused] state. */
@ColorRes
internal fun Condition.getTextColor(isFocused: Boolean): Int {
    // Same order as getIconResource so icon and text colour always agree.
    return when {
        // Display text in black for a Condition that has passed.
        this.passed -> android.R.color.black
        // If Display should always appear and the Condition is currently focused, mark invalid with grey text.
        isFocused && this.shouldAlwaysAppear() -> R.color.identityGrey
        // Mark every other Condition that has not passed with red text.
        else -> R.color.identityErrorTextColor
    }
}

/** Get the [Condition] name resource for the given [Condition.type]. */
@StringRes
internal fun Condition.getNameResource(): Int {
    return when (this.type) {
        // The type needs more than nine characters, matching the at-least-10 message.
        ConditionType.MUST_EXCEED_NINE_CHARS -> R.string.identity_password_validation_at_least_10_chars
        ConditionType.MUST_CONTAIN_LETTER -> R.string.identity_password_validation_contains_letter
        ConditionType.MUST_CONTAIN_NUMBER -> R.string.identity_password_validation_contains_number
        // The maximum-length message names fewer than 257 characters.
        ConditionType.CANNOT_EXCEED_MAX_LENGTH -> R.string.identity_password_validation_fewer_than_257
        ConditionType.CANNOT_CONTAIN_PASSWORD -> R.string.identity_password_validation_cannot_contain_password
        ConditionType.CANNOT_CONTAIN_FORBIDDEN_CHAR -> R.string.identity_password_validation_cannot_contain_forbidden_characters
        ConditionType.CANNOT_CONTAIN_EMAIL -> R.string.identity_password_validation_cannot_contain_email
        ConditionType.CANNOT_CONTAIN_SPACES -> R.string.identity_password_validation_cannot_contain_spaces
        else -> R.string.identity_fallback_password_validation
    }
}

/**
 * These three types are the ones that stay neutral grey while the field is focused, instead of
 * red.
 */
private fun Condition.shouldAlwaysAppear(): Boolean {
    return when (this.type) {
        ConditionType.MUST_EXCEED_NINE_CHARS,
        ConditionType.MUST_CONTAIN_LETTER,
        ConditionType.MUST_CONTAIN_NUMBER,
        -> true
        else -> false
    }
}

/**
 * Lists the password conditions; their icon and colour depend on whether the field has focus.
 */
internal class PasswordRequirementsAdapter :
    ListAdapter<Condition, PasswordRequirementsAdapter.ViewHolder>(ConditionDiff) {

    private var isPasswordFieldFocused = false

    @SuppressLint("NotifyDataSetChanged")
    fun setPasswordFieldFocused(focused: Boolean) {
        if (isPasswordFieldFocused == focused) return
        isPasswordFieldFocused = focused
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(IdentityPasswordRequirementRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val condition = getItem(position)
        requirementImage.setImageResource(condition.getIconResource(isPasswordFieldFocused))
        requirementText.setText(condition.getNameResource())
        requirementText.setTextColor(ContextCompat.getColor(root.context, condition.getTextColor(isPasswordFieldFocused)))
    }

    class ViewHolder(val binding: IdentityPasswordRequirementRowBinding) : RecyclerView.ViewHolder(binding.root)

    private object ConditionDiff : DiffUtil.ItemCallback<Condition>() {
        override fun areItemsTheSame(oldItem: Condition, newItem: Condition) = oldItem.type == newItem.type
        override fun areContentsTheSame(oldItem: Condition, newItem: Condition) = oldItem == newItem
    }
}


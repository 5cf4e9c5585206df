/*
 * Models one subscription list from JSON with its id, name, description and scopes.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Missing keys fall back to the defaults, null or false; only isChecked is var, so it can change
 * after parsing.
 */
data class SubscriptionListsItem(
    
    @field:SerializedName("list_id")
    val listId: String? = null,
    
    @field:SerializedName("name")
    val name: String? = null,
    
    @field:SerializedName("description")
    val description: String? = null,
    
    @field:SerializedName("scopes")
    val scopes: List<String>? = null,
    
    @field:SerializedName("isChecked")
    var isChecked : Boolean = false
    
) : Serializable

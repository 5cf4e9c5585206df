package com.qualara.android.e.model

import java.io.Serializable

/**
 * Gson model of a config block that the app carries but reads no field of.
 */
class Cags : Serializable

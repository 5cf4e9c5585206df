package com.qualara.android.e.utils

package com.cylara.identity.datetime

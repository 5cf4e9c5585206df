package com.cylara.identity.network.responses

/**
 * Marks members that coverage reports leave out.
 */
annotation class OmitFromCoverage

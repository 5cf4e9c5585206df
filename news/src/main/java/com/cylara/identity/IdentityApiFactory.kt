package com.cylara.identity

import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.api.AdminApi
import com.cylara.identity.network.api.AdminApiImpl
import com.cylara.identity.network.api.EmailValidationApi
import com.cylara.identity.network.api.EmailValidationApiImpl
import com.cylara.identity.network.api.HealthApi
import com.cylara.identity.network.api.HealthApiImpl
import com.cylara.identity.network.api.PasskeyApi
import com.cylara.identity.network.api.PasskeyApiImpl
import com.cylara.identity.network.api.ProfileApi
import com.cylara.identity.network.api.ProfileApiImpl
import com.cylara.identity.network.api.SessionApi
import com.cylara.identity.network.api.SessionApiImpl

/**
 * Stable factory for all NBC Identity API layer implementations.
 *
 * Use this factory to obtain API instances directly when you need low-level
 * access to network operations or want to manage instantiation yourself.
 *
 * ### Java usage
 *
 * [createHealthApi], [createSessionApi] and [createProfileApi] are annotated
 * with [@JvmStatic][JvmStatic] so callers can invoke them on the class name
 * directly, without going through `.INSTANCE`:
 *
 * ```java
 * HealthApi healthApi = IdentityApiFactory.createHealthApi(httpClient);
 * ProfileApi profileApi = IdentityApiFactory.createProfileApi(httpClient);
 * ```
 */
public object IdentityApiFactory {

    /**
     * Creates a [HealthApi] implementation backed by the provided [client].
     *
     * @param client The [IdentityHttpClient] to use for all HTTP requests.
     * @return A ready-to-use [HealthApi] instance.
     */
    @JvmStatic
    public fun createHealthApi(client: IdentityHttpClient): HealthApi =
        HealthApiImpl(client)

    /**
     * Creates a [SessionApi] implementation backed by the provided [client].
     *
     * @param client The [IdentityHttpClient] to use for all HTTP requests.
     * @param config API configuration. Defaults to [IdentityApiConfig].
     * @return A ready-to-use [SessionApi] instance.
     */
    @JvmStatic
    @JvmOverloads
    public fun createSessionApi(
        client: IdentityHttpClient,
        config: IdentityApiConfig = IdentityApiConfig,
    ): SessionApi = SessionApiImpl(client, config)

    /**
     * Creates a [ProfileApi] implementation backed by the provided [client].
     *
     * @param client The [IdentityHttpClient] to use for all HTTP requests.
     * @param config API configuration. Defaults to [IdentityApiConfig].
     * @return A ready-to-use [ProfileApi] instance.
     */
    @JvmStatic
    @JvmOverloads
    public fun createProfileApi(
        client: IdentityHttpClient,
        config: IdentityApiConfig = IdentityApiConfig,
    ): ProfileApi = ProfileApiImpl(client, config)

    /**
     * Creates an [EmailValidationApi] implementation backed by the provided [client].
     */
    @JvmOverloads
    public fun createEmailValidationApi(
        client: IdentityHttpClient,
        config: IdentityApiConfig = IdentityApiConfig,
    ): EmailValidationApi = EmailValidationApiImpl(client, config)

    /**
     * Creates an [AdminApi] implementation backed by the provided [client].
     */
    @JvmOverloads
    public fun createAdminApi(
        client: IdentityHttpClient,
        config: IdentityApiConfig = IdentityApiConfig,
    ): AdminApi = AdminApiImpl(client, config)

    /**
     * Creates a [PasskeyApi] implementation backed by the provided [client].
     */
    public fun createPasskeyApi(
        client: IdentityHttpClient,
        config: IdentityApiConfig = IdentityApiConfig,
    ): PasskeyApi = PasskeyApiImpl(client, config)
}

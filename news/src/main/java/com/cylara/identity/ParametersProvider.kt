/*
 * Holds arguments captured up front and spreads them into a new Koin ParametersHolder on every
 * invocation.
 */
package com.cylara.identity

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ParametersProvider(private val params:Array<out Any?>):()-> ParametersHolder{
    override fun invoke(): ParametersHolder {
        return  parametersOf(*params)
    }
}
fun paramsProvider(vararg params: Any?): ParametersProvider = ParametersProvider(params)

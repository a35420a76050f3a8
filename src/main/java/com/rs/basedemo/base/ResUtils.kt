/*
 * Resource helpers on the application context: string lookup by id (also under the nested
 * ResStringUtils name), and ViewBindingUtils, which creates the binding class that an activity or
 * fragment names as its VB type argument by calling that class's static inflate method.
 */
package com.rs.basedemo.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

object ResUtils {

    @JvmStatic
    fun getString(@StringRes id: Int): String = App.getInstance().getString(id)

    @JvmStatic
    fun string(@StringRes id: Int): String = getString(id)

    object ResStringUtils {
        @JvmStatic
        fun getString(@StringRes id: Int): String = ResUtils.getString(id)
    }

    object ViewBindingUtils {

        /**
         * Inflates the owner's binding without a parent, through its inflate(LayoutInflater).
         */
        @JvmStatic
        fun <VB : ViewBinding> inflate(owner: Any, inflater: LayoutInflater): VB {
            val type = bindingClass(owner)
            @Suppress("UNCHECKED_CAST")
            return type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
        }

        /**
         * Inflates the owner's binding against parent through its inflate(LayoutInflater,
         * ViewGroup, boolean); attach tells whether the root is added to parent.
         */
        @JvmStatic
        fun <VB : ViewBinding> inflateWithParent(
            owner: Any,
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attach: Boolean
        ): VB {
            val type = bindingClass(owner)
            @Suppress("UNCHECKED_CAST")
            return type.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            ).invoke(null, inflater, parent, attach) as VB
        }

        /**
         * The first ViewBinding type argument found on the owner's generic superclasses, nearest
         * first, e.g. ActivityLoginBinding for LoginActivity : BaseBindingActivity<ActivityLoginBinding>.
         */
        private fun bindingClass(owner: Any): Class<*> {
            var type: Class<*>? = owner.javaClass
            while (type != null) {
                val superType = type.genericSuperclass
                if (superType is ParameterizedType) {
                    for (argument in superType.actualTypeArguments) {
                        if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                            return argument
                        }
                    }
                }
                type = type.superclass
            }
            throw IllegalArgumentException("No ViewBinding type argument on ${owner.javaClass.name}")
        }
    }
}

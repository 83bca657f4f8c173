package app.exception

import app.tracing.NoopTracer
import app.tracing.Tracer

public open class SuppressedExceptions : Any() {

    /**
     * Returns a new no-op tracer on each read unless overridden.
     */
    public open val tracer: Tracer
        get() = NoopTracer()

    public open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Calls Throwable.addSuppressed reflectively; does nothing when it was not found
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    // Reflective handles to Throwable's suppression methods, null when absent
    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
        }

        @Suppress("unused")
        @JvmField
        val getSuppressedMethod = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}

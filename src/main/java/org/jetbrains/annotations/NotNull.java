package org.jetbrains.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifier;
import javax.annotation.meta.TypeQualifierValidator;
import javax.annotation.meta.When;

/**
 * For designating that a class field, a variable, a parameter,
 * or a method return type is not {@literal null}.
 */
@Documented
@TypeQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {
    When when() default When.ALWAYS;

    class Checker implements TypeQualifierValidator<Nonnull> {
        @Override
        public When forConstantValue(Nonnull qualifierArgument, Object value) {
            // A null constant never satisfies the qualifier, and any other constant always does.
            return value == null ? When.NEVER : When.ALWAYS;
        }
    }
}

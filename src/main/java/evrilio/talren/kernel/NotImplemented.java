package evrilio.talren.kernel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marque une méthode d'une classe interne de calcul que le noyau n'appelle pas : elle n'est
 * présente que pour satisfaire l'interface et ne rend rien d'utile.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface NotImplemented {
}

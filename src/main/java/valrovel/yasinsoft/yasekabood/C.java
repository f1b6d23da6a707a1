/*
 * Holds a single global, mutable flag, ShowBanner, which starts true.
 */
package valrovel.yasinsoft.yasekabood;

public class C {

	public static boolean ShowBanner = true;
}

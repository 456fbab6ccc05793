package co.kr.dorvelix.master;

/**
 * Trigger class for DataBinding codegen.
 * <p>
 * When DataBinding does not find Binding classes it does not do any work, this breaks incremental
 * compilation. This dummy class is found by DataBinding which will trigger the correct behaviour.
 */
public class DataBindingTriggerClass {

}

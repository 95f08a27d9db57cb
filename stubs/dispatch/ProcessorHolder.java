// Stand-in for WorkManager's startWork lambda, which holds its Processor.
package dispatch;

public final class ProcessorHolder {
    public final Object target;

    public ProcessorHolder(Object target) {
        this.target = target;
    }
}

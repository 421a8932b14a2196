package com.garvotor.outsdk;

import java.util.LinkedList;
import java.util.List;

/**
 * 快速启动流程中各个步骤节点实现的统一接口和元素定义
 *
 */
abstract class FlowStep {

    /**
     * 业务层控制对象
     */
    final QuickPlayController owner;
    
    /**
     * 后续的待运行流程节点队列
     */
    private List steps;
    
    /**
     * @param outer 业务层控制对象
     */
    FlowStep(final QuickPlayController outer) {
        owner = outer;
        steps = new LinkedList();
    }
    
    /**
     * 启动指定的后续步骤节点
     * @param index 下一个节点的队列位置
     * @return 实际启动的节点队列位置，无法启动时为-1
     */
    protected final int runStep(int index) {
        // An out-of-range index or a null entry logs an error and returns -1. For a step with no
        // successors, falling through ends the chain there.
        if (index < 0 || steps.size() <= index) {
            index = -1;
        } else {
            FlowStep next = (FlowStep) steps.get(index);
            if (null == next) {
                index = -1;
            } else {
                next.start();
            }
        }
        return index;
    }

    /**
     * 增加后续节点
     * @param step 下一个待启动的后续节点
     * @return 当前节点，便于链式添加
     */
    public final FlowStep addNext(FlowStep step) {
        // Indices follow the order of addNext calls, and runStep uses those indices.
        steps.add(step);
        return this;
    }

    /**
     * 不满足执行条件，或执行后返回false时，启动第一个后续节点
     */
    public final void start() {
        // doRun is never called when canRun is false. If doRun returns true, the step or its async
        // callback picks what runs next. If it returns false, control falls to successor 0.
        if (!canRun() || !doRun()) {
            // 执行第一个后续步骤节点
            runStep(0);
        }
    }

    /**
     * 子类实现判断是否启动的逻辑
     * @see FlowStep#start()
     * @return 由子类自己实现
     */
    public abstract boolean canRun();

    /**
     * 子类中实现具体节点步骤的执行过程
     * @see FlowStep#start()
     * @return 满足启动条件下又不用启动后续节点时为true，其他情况返回false，交由框架继续执行后续步骤节点
     */
    public abstract boolean doRun();
}

/*
 * Holds one unit's enrollment entrance data as read by Jackson from JSON keys named in the
 * annotations. That data is the enrollment window, a status code, the enrollment limit and
 * enrolled count, payment strategy, pay order, currency and a ready-made display amount string.
 * The STATUS_ constants give names to status codes 0 through 8. EnrollWholeBtnFragment reads the
 * dates, counts and display amount to build its rows, and passes the whole object on for the
 * button refresh.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class EnrollEntranceInfo {
    public static final int STATUS_UNLOGIN = 0;//用户未登录
    public static final int STATUS_ALEADY_ENROLLED = 1;//当前用户已报名
    public static final int STATUS_CAN_ENROLL = 2;//可以报名
	public static final int STATUS_NOT_START = 3;//报名尚未开始
    public static final int STATUS_ENROLL_IS_END = 4;//报名已结束
    public static final int STATUS_PENDING_AUDIT = 5;//待审核
    public static final int STATUS_NEED_PAY = 6;//需要支付
    public static final int STATUS_QUOTA_IS_FULL = 7;//配额已满
    public static final int STATUS_PENDING_ENROLL_FORM = 8;//待填写报名表

    /**
     * EnrollWholeBtnFragment shows the time row only when both start and end are non-null.
     */
    @JsonProperty(value = "start")
    private Date                       start;                    //报名开始时间
    @JsonProperty(value = "end")
    private Date                       end;                      //报名结束时间

    /**
     * Raw status code; the STATUS_ constants above name the values 0 through 8.
     */
    @JsonProperty(value = "status")
    private int                        status;

    /**
     * A value of 0 or less is shown without a cap, only as the enrolled count.
     */
    @JsonProperty(value = "limit")
    private int                        limit;                              //报名人数限制
    @JsonProperty(value = "enrolled_count")
    private int                        enrolledCount;     //已报名的人数
    @JsonProperty(value = "payment_strategy")
    private EnrollStrategy             paymentStrategy; //支付策略相关信息
    @JsonProperty(value = "pay_order")
    private EnrollPayOrder             payOrder;                 //支付的订单信息

    @JsonProperty(value = "currency")
    private Enrollcurrency             currency;                     //币种信息

    /**
     * Shown as text as given; an empty value per EnrollStringUtil.isEmpty hides the cost row.
     */
    @JsonProperty("display_amount") 
    private String displayAmount;
    
    /**
     * The public no-argument constructor lets Jackson create the object before filling the
     * annotated fields.
     */
    public EnrollEntranceInfo() {
		super();
	}

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getEnrolledCount() {
        return enrolledCount;
    }

    public void setEnrolledCount(int enrolledCount) {
        this.enrolledCount = enrolledCount;
    }

    public EnrollStrategy getPaymentStrategy() {
        return paymentStrategy;
    }

    public void setPaymentStrategy(EnrollStrategy paymentStrategy) {
        this.paymentStrategy = paymentStrategy;
    }

    public EnrollPayOrder getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(EnrollPayOrder payOrder) {
        this.payOrder = payOrder;
    }

    public Enrollcurrency getCurrency() {
        return currency;
    }

    public void setCurrency(Enrollcurrency currency) {
        this.currency = currency;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

	public String getDisplayAmount() {
		return displayAmount;
	}

	public void setDisplayAmount(String displayAmount) {
		this.displayAmount = displayAmount;
	}

	
}

package com.ralrerix.ralrerix_base_support.rxbus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The app's event bus: events reach the registrations of their exact class until unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxBus2Test {

    static class DiskEvent {
        final String path;

        DiskEvent(String path) {
            this.path = path;
        }
    }

    static class OtherEvent {
    }

    @After
    public void tearDown() {
        RxBus2.get().clear();
    }

    @Test
    public void postedEventsReachSubscribersUntilUnregistered() {
        final List<String> received = new ArrayList<>();
        RxBusSubscription<DiskEvent> subscription = RxBus2.get().register(DiskEvent.class);
        subscription.getProcessor().subscribe(subscription.new RestrictedSubscriber<DiskEvent>() {
            @Override
            public void onNextCompat(DiskEvent event) {
                received.add(event.path);
            }
        });

        RxBus2.get().post(new DiskEvent("/mnt/usb1"));
        RxBus2.get().post(new OtherEvent());
        RxBus2.get().post(new DiskEvent("/mnt/usb2"));
        assertEquals(2, received.size());
        assertEquals("/mnt/usb2", received.get(1));

        RxBus2.get().unregister(DiskEvent.class, subscription);
        RxBus2.get().post(new DiskEvent("/mnt/usb3"));
        assertEquals(2, received.size());
    }

    @Test
    public void aSubscriberMayUnregisterWhenItsEventArrives() {
        final List<String> received = new ArrayList<>();
        final RxBusSubscription<DiskEvent> once = RxBus2.get().register(DiskEvent.class);
        once.subscribe(new RestrictedSubscriber<DiskEvent>() {
            @Override
            public void onNextCompat(DiskEvent event) {
                received.add("once " + event.path);
                RxBus2.get().unregister(DiskEvent.class, once);
            }
        });
        RxBusSubscription<DiskEvent> always = RxBus2.get().register(DiskEvent.class);
        always.subscribe(new RestrictedSubscriber<DiskEvent>() {
            @Override
            public void onNextCompat(DiskEvent event) {
                received.add("always " + event.path);
            }
        });

        RxBus2.get().post(new DiskEvent("a"));
        RxBus2.get().post(new DiskEvent("b"));
        assertEquals(java.util.Arrays.asList("once a", "always a", "always b"), received);
        RxBus2.get().unregister(DiskEvent.class, always);
    }

    @Test
    public void aFailingSubscriberKeepsReceiving() {
        final List<String> received = new ArrayList<>();
        RxBusSubscription<DiskEvent> subscription = RxBus2.get().register(DiskEvent.class);
        subscription.subscribe(new RestrictedSubscriber<DiskEvent>() {
            @Override
            public void onNextCompat(DiskEvent event) {
                received.add(event.path);
                if (received.size() == 1) {
                    throw new IllegalStateException("first event fails");
                }
            }
        });

        RxBus2.get().post(new DiskEvent("a"));
        RxBus2.get().post(new DiskEvent("b"));
        assertEquals(2, received.size());
        RxBus2.get().unregister(DiskEvent.class, subscription);
    }
}

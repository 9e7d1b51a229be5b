/*
 * Looks up a location on demand. getLocation picks the best enabled provider for fine accuracy at
 * low power, registers this object for updates and returns that provider's last known fix, and
 * destory removes the registration. The listener callbacks ignore every update, so results come
 * only from the last known fix.
 */
package com.alteto.unit;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GetLocation implements LocationListener {

        Context context;

        Criteria criteria;

        private LocationManager locationManager;

        public GetLocation(Context context) {
                this.context = context;

        }

        public Location getLocation() {
                Location location = null;
                locationManager = (LocationManager) this.context
                                .getSystemService(Context.LOCATION_SERVICE);

                boolean enabled = locationManager
                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);

                // Passing true limits the choice to enabled providers; if none fits, no updates
                // are registered and null is returned.
                String provider = locationManager.getBestProvider(criteria, true);

                if (provider != null) {
                        // Updates are requested every 1000 ms with no minimum distance and stay
                        // registered until destory runs.
                        locationManager.requestLocationUpdates(provider, 1000, 0, this);
                        // The last known fix may be null or old.
                        location = locationManager.getLastKnownLocation(provider);
                }
                return location;
        }

        public void destory() {
                ReLog.e("GPS", "GetLocation destory");
                // Needs an earlier getLocation, the only place locationManager is set; the field
                // is cleared afterwards, so call this once per getLocation.
                locationManager.removeUpdates(this);
                locationManager = null;
        }

        public void onLocationChanged(Location location) {
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
}

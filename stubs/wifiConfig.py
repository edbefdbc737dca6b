# Stand-in for the device's Wi-Fi script, working from files beside it:
# networks (the networks in reach: name, tab, password), connected (the joined network)
# and ethernet (present when a cable is plugged in).
import os
import sys

here = os.path.dirname(os.path.abspath(__file__))
connected = os.path.join(here, "connected")
ethernet = os.path.exists(os.path.join(here, "ethernet"))


def networks():
    with open(os.path.join(here, "networks")) as f:
        return dict(line.rstrip("\n").split("\t", 1) for line in f if line.strip())


command = sys.argv[1]
if command == "scan":
    print("\\n".join(networks()))
elif command == "connect":
    name = sys.argv[2].replace("++", " ")
    if networks().get(name) == sys.argv[3]:
        with open(connected, "w") as f:
            f.write(name)
        print("Connected to wifi: " + name)
    else:
        print("Could not connect to wifi: " + name)
elif command == "isConnected":
    name = open(connected).read() if os.path.exists(connected) else None
    if ethernet and name:
        print("Connected to both Ethernet and Wifi")
    elif ethernet:
        print("Connected to Ethernet")
    elif name:
        print("Connected to wifi: " + name)
    else:
        print("Not connected")
